/*
 * Binds one filter row: its primary text, plus a selection image that shows only when the item's
 * extras bundle marks it selected. Clicks are reported as the row's adapter position. The DiffUtil
 * callback matches rows by itemId and compares their contents with equals.
 * FilterBottomSheetFragment hands this callback to its adapter.
 */
package com.calvodex.uem.uisdk.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.dto.ListItemDetails

class FilterItemViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(listItem: ListItemDetails) {
        itemView.findViewById<TextView>(R.id.primary_text).text = listItem.primaryText
        val selectediv = itemView.findViewById<ImageView>(R.id.selectedImage)
        // A missing bundle or key counts as not selected, so the image is GONE.
        selectediv.visibility = if(listItem.extrasBundle?.getBoolean(FilterBottomSheetFragment.selectedFilterBundleKey, false) == true) View.VISIBLE else View.GONE
        // A non-null icon replaces the drawable. With a null icon, the drawable from the holder's
        // previous bind stays.
        listItem.icon?.let { selectediv.setImageResource(it) }
    }

    fun setAction(action: (Int) -> Unit) {
        itemView.setOnClickListener {
            // The position is read at click time. It can be RecyclerView.NO_POSITION (-1) if the
            // row has just been removed.
            action(adapterPosition)
        }
    }

    companion object{
        val differCallback = object : DiffUtil.ItemCallback<ListItemDetails>() {
            override fun areItemsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean {
                return oldItem.itemId == newItem.itemId
            }

            override fun areContentsTheSame(oldItem: ListItemDetails, newItem: ListItemDetails): Boolean {
                // Uses ListItemDetails.equals. If the contents differ under the same itemId, the
                // row is rebound in place.
                return oldItem == newItem
            }
        }

        fun inflate(parent: ViewGroup): FilterItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_filter_item, parent, false)
            return FilterItemViewHolder(view)
        }
    }
}
