/*
 * Shows a flat list where rows with a group name become headers and rows without one become items,
 * tracking one selected item by index. setKeyValueList finds the first selected item, binding
 * refreshes the index as selected rows appear, and clearAndHighlightItemView moves the selection
 * by flipping isSelected on the shared items and redrawing both rows.
 */
package com.calvodex.uem.uisdk.grouplistwithimage

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.adapter.ItemViewHolder
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListAdapter
import com.calvodex.uem.uisdk.keyvaluelist.KeyValueListItem

open class GroupListAdapterWithImage : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var keyValueList: List<GroupListItemWithImage> = mutableListOf()
        private set

    fun setKeyValueList(value: List<GroupListItemWithImage>) {
        keyValueList = value
        // -1 when nothing is selected or the list is empty.
        selectedPosition = value.indexOfFirst { it.listItemDetails?.isSelected == true }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == TYPE_KEY_VALUE) ItemViewHolder.from(parent=parent) else KeyValueListAdapter.GroupViewHolder.from(parent = parent)

    var selectedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = keyValueList[position]
        item.listItemDetails?.let {
            if (it.isSelected == true) selectedPosition = position
        }
        // True unless another item of the same group follows
        var isLastInGroup = true

        // The last item keeps isLastInGroup true.
        try {
            if (position != keyValueList.size - 1 && keyValueList[position + 1].groupName == null) isLastInGroup = false
        } catch (e: java.lang.Exception) {
            isLastInGroup = false
        }

        when (holder.itemViewType) {
            // An item row with null listItemDetails binds nothing.
            TYPE_KEY_VALUE -> item.listItemDetails?.let { detail ->
                (holder as ItemViewHolder).bind(itemDetails = detail, isLastItem = isLastInGroup)
            }
            else -> (holder as KeyValueListAdapter.GroupViewHolder).bind(keyValueItem = KeyValueListItem(null, null, item.groupName))
        }
    }

    override fun getItemCount() = keyValueList.size

    override fun getItemViewType(position: Int): Int {
        return if (keyValueList[position].groupName == null) {
            TYPE_KEY_VALUE
        } else TYPE_GROUP_NAME
    }

    /**
     * With selectedPosition 2 and currentPosition 5, item 5 is marked, item 2 cleared, both rows
     * redrawn and selectedPosition becomes 5; passing -1 only clears the old one.
     */
    fun clearAndHighlightItemView(currentPosition: Int) {
        if (currentPosition != -1)
            highlightSelectedItemView(isHighlight = true, selectedPosition = currentPosition)
        if (selectedPosition != -1)
            highlightSelectedItemView(isHighlight = false, selectedPosition = selectedPosition)
        selectedPosition = currentPosition
    }

    private fun highlightSelectedItemView(isHighlight: Boolean, selectedPosition: Int) {
        val value = keyValueList[selectedPosition]
        value.listItemDetails?.let { it.isSelected = isHighlight }
        notifyItemChanged(selectedPosition)
    }

    /**
     * Resets only the index; isSelected flags stay and no row is redrawn.
     */
    fun clearSelectedValue() {
        selectedPosition = -1
    }

    companion object {
        const val TYPE_KEY_VALUE = 0
        const val TYPE_GROUP_NAME = 1
    }
}
