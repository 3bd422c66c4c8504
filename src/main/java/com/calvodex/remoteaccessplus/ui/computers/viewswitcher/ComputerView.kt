/*
 * Pairs each computer list view with a numeric id and a filter provider; ALL_SYSTEMS and FAVOURITE
 * share one provider.
 */
package com.calvodex.remoteaccessplus.ui.computers.viewswitcher

import com.calvodex.remoteaccessplus.ui.computers.filters.FilterProvider

enum class ComputerView(
    val id: Int,
    val filterProvider: FilterProvider
) {
    ALL_SYSTEMS(0, FilterProvider.RC_COMPUTERS),
    FAVOURITE(1, FilterProvider.RC_COMPUTERS),
    APPROVAL_SYSTEMS(2, FilterProvider.APPROVAL_COMPUTERS);

    companion object {

        /**
         * Unknown ids, such as 7, fall back to ALL_SYSTEMS.
         */
        fun getDeviceViewById(id: Int): ComputerView {

            return when (id) {
                0 -> ALL_SYSTEMS
                1 -> FAVOURITE
                2 -> APPROVAL_SYSTEMS
                else -> ALL_SYSTEMS
            }


        }
    }

}
