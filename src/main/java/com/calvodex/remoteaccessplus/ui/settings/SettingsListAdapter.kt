/*
 * Adds click handling to a grouped settings list. Each bound row reports its item id through
 * onClickCallback, and in highlight mode the adapter also filters taps and highlights the row
 * through the base class before reporting.
 */
package com.calvodex.remoteaccessplus.ui.settings

import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListAdapterWithImage
import com.calvodex.uem.uisdk.grouplistwithimage.GroupListItemWithImage

class SettingsListAdapter(private val highlight: Boolean = false) :
    GroupListAdapterWithImage() {

    var onClickCallback: ((Int?) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = keyValueList[position]
        item as GroupListItemWithImage
        holder.itemView.setOnClickListener {
            // With highlight off, every tap is reported. With it on, header rows (non-null
            // groupName) and the already selected position are ignored, and theme or logout rows
            // are reported without highlighting.
            if (!highlight || (item.groupName == null && selectedPosition != position)) {
                if (highlight && needOpenFragment(item.listItemDetails?.itemId))
                    clearAndHighlightItemView(position)
                onClickCallback?.invoke(item.listItemDetails?.itemId)
            }
        }

        // A row marked selected is reported while it binds, so the callback can fire again on
        // every rebind, not only on taps.
        if (item.listItemDetails?.isSelected == true) {
            onClickCallback?.invoke(item.listItemDetails?.itemId)
        }
    }

    // Personalization (181) and sign out (184) are not highlighted on click
    private fun needOpenFragment(itemId: Int?): Boolean {
        return itemId != RAPConstants.Settings.THEME &&
                itemId != RAPConstants.Settings.LOGOUT
    }

}
