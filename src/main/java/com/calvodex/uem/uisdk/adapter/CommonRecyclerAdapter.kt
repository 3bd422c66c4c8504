/*
 * Feeds a list of ListItemDetails into a RecyclerView, one ItemViewHolder row per entry, and
 * reports row clicks by index to a callback the caller supplies. setList swaps in the whole list
 * and redraws every row.
 */
package com.calvodex.uem.uisdk.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.dto.ListItemDetails

class CommonRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: List<ListItemDetails> = listOf()
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun setList(value: List<ListItemDetails>) {
        list = value
        notifyDataSetChanged()
    }
    var onClickItem: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).let { itemHolder ->
            val itemDetails = list[position]
            itemHolder.bind(itemDetails)

            onClickItem?.let { onClick ->
                itemHolder.itemView.setOnClickListener {
                    onClick(position)
                }
            }
        }
    }

    override fun getItemCount() = list.size

    fun getItem(position: Int): ListItemDetails {
        return list[position]
    }
}
