/*
 * Wraps a builder holding the list to show, creating the fragment once at construction and
 * swapping it into a container on show.
 */
package com.calvodex.uem.uisdk.detailspage

import androidx.fragment.app.FragmentManager
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

class DeviceDetailsPage(builder: Builder) {
    private var deviceDetailsFragment: DeviceDetailsFragment = DeviceDetailsFragment.newInstance(builder)

    fun show(fragmentManager: FragmentManager, containerViewId: Int) {
        // Replaces the container's content and records it on the back stack, so Back restores the
        // earlier content.
        fragmentManager.beginTransaction()
                .replace(containerViewId, deviceDetailsFragment)
                .addToBackStack(deviceDetailsFragment::class.simpleName)
                .commit()
    }
    class Builder {
        private var deviceDetailsList: List<KeyValueListItem>? = null
        fun build() = DeviceDetailsPage(this)
        fun getDeviceDetailsList() = deviceDetailsList
        fun setDeviceDetailsList(deviceDetailsList: List<KeyValueListItem>) = apply { this.deviceDetailsList = deviceDetailsList }
        /**
         * Takes null and does not chain; since the fragment holds this builder, a change counts
         * only before its view model is first filled.
         */
        fun updateDeviceDetailsList(deviceDetailsList: List<KeyValueListItem>?) {
            this.deviceDetailsList = deviceDetailsList
        }
    }
}
