/*
 * Shows paged ListItemDetails rows and reports the chosen computer through callback, both when a
 * row is clicked and when a row that already has isSelected is bound. On tablets it keeps one
 * highlighted row: selectedPosition records it, and checkAndHighlightSelectedViewFor moves the
 * isSelected flag from the old row to the new one.
 */
package com.calvodex.remoteaccessplus.ui.computers.adapter

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails

class ComputersListPagingAdapter(
    private val isTablet: Boolean = false
) : PagingDataAdapter<ListItemDetails, ItemViewHolder>(ItemComparator) {
    /**
     * The value -1 equals RecyclerView.NO_POSITION, meaning no row is highlighted yet.
     */
    private var selectedPosition: Int = -1
    /**
     * The third argument is the extras' Userid long turned into a string through Util, or "" when
     * the bundle or key is missing.
     */
    var callback: ((id: String?, computerName: String?, customerId: String, extraData: String?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder.from(parent)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.bind(item)
            holder.itemView.setOnClickListener {
                // On tablets, a tap on the row that is already highlighted is ignored, so the same
                // selection is not reported twice.
                if (selectedPosition == position && isTablet)
                    return@setOnClickListener
                else if (isTablet) checkAndHighlightSelectedViewFor(position)
                callback?.invoke(item.listItemDetailId, item.primaryText, item.extrasBundle?.getLong("Userid")?.let { with(Util) { it.toNotNullString() } }?:"",item.extrasBundle?.getString("ComputerData"))
            }

            // An item already marked as selected is reported once it is bound at a new position,
            // which then becomes the selected position
            if (item.isSelected == true && selectedPosition != position) {
                selectedPosition = position
                callback?.invoke(item.listItemDetailId, item.primaryText, item.extrasBundle?.getLong("Userid")?.let { with(Util) { it.toNotNullString() } }?:"",item.extrasBundle?.getString("ComputerData"))
            }
        }
    }

    private fun checkAndHighlightSelectedViewFor(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            val item = getListItemAtPosition(position)
            item?.isSelected = true
            notifyItemChanged(position, item)
        }
        // Example: moving from row 2 to row 5 sets row 5's flag to true and row 2's to false,
        // redraws both rows, and sets selectedPosition to 5.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            val item = getListItemAtPosition(selectedPosition)
            item?.isSelected = false
            notifyItemChanged(selectedPosition, item)
        }
        // This is set before the requested rebinds run, so the rebound row finds selectedPosition
        // equal to its position and does not fire the callback again.
        selectedPosition = position
    }

    fun getListItemAtPosition(position: Int) = getItem(position)

    fun clearSelectedPosition() {
        selectedPosition = RecyclerView.NO_POSITION
    }

    /**
     * Rows count as the same entry when itemId matches, and skip a redraw only when the whole
     * ListItemDetails is equal.
     */
    object ItemComparator : DiffUtil.ItemCallback<ListItemDetails>() {
        override fun areItemsTheSame(
            oldItem: ListItemDetails,
            newItem: ListItemDetails
        ): Boolean =
            oldItem.itemId == newItem.itemId

        override fun areContentsTheSame(
            oldItem: ListItemDetails,
            newItem: ListItemDetails
        ): Boolean =
            oldItem == newItem
    }
}
