/*
 * Shows paged session rows and passes each chosen row's "SessionData" extra to the data callback,
 * or an empty string when the bundle or key is missing. The callback fires on a tap, or when a row
 * is bound whose item is already flagged isSelected. On tablets, selectedPosition tracks the
 * highlighted row, and the isSelected flags of the old and new rows are flipped in place before
 * both are rebound.
 */
package com.calvodex.remoteaccessplus.ui.session.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.dto.ListItemDetails
import com.calvodex.uem.uisdk.tablet.TabletUtils

class SessionListAdapter(private val data: (String) -> Unit) : PagingDataAdapter<ListItemDetails, ItemViewHolder>(ItemComparator)
{
    //Adapter for showing live and recent session list
    private var selectedPosition: Int = -1
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
    {
        val currentItem = getItem(position)
        currentItem?.let {
            holder.bind(it)

            holder.itemView.setOnClickListener{
                // On a tablet, a repeat tap on the recorded row is ignored; on a phone every tap
                // reports.
                if (selectedPosition == position && TabletUtils.isTablet(holder.itemView.context.resources)) return@setOnClickListener
                if (TabletUtils.isTablet(holder.itemView.context.resources)) checkAndHighlightSelectedViewFor(position)
                data(currentItem.extrasBundle?.getString("SessionData") ?: "")
            }

            // An item bound with isSelected true is reported without a tap and recorded as the
            // selected row, so later rebinds of that row do not report it again.
            if (it.isSelected == true && selectedPosition != position)
            {
                selectedPosition = position
                data(it.extrasBundle?.getString("SessionData") ?: "")
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder
    {
        return ItemViewHolder.from(parent)
    }

    /**
     * Example: selectedPosition 2, tap on 5 flags item 5 selected, clears item 2, then records 5;
     * the rebind sees selectedPosition already 5, so row 5 is not reported again.
     */
    private fun checkAndHighlightSelectedViewFor(position: Int)
    {
        if (position != -1)
        {
            val selectedItem = getListItemAtPosition(position)
            selectedItem?.isSelected = true
            notifyItemChanged(position, selectedItem)
        }

        if (selectedPosition != -1)
        {
            val previousSelectedItem = getListItemAtPosition(selectedPosition)
            previousSelectedItem?.isSelected = false
            notifyItemChanged(selectedPosition, previousSelectedItem)
        }
        selectedPosition = position
    }

    fun getListItemAtPosition(position: Int): ListItemDetails?
    {
        return getItem(position)
    }

    /**
     * Only the index is forgotten; items still flagged isSelected are recorded and reported again
     * when next bound.
     */
    fun clearSelectedPosition()
    {
        selectedPosition = -1
    }
    object ItemComparator : DiffUtil.ItemCallback<ListItemDetails>()
    {
        /**
         * Matching by itemId lets DiffUtil keep a row whose contents changed; equals then decides
         * whether it is rebound.
         */
        override fun areItemsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean {
            return oldItem.itemId == newItem.itemId
        }
        override fun areContentsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean
        {
            return oldItem.equals(newItem)
        }
    }
}
