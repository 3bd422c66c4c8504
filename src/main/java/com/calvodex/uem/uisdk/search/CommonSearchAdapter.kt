/*
 * Shows search results in a RecyclerView with two row kinds: a key/value row with start and end
 * texts, and an item row bound by ItemViewHolder. getItemViewType picks the kind for each item by
 * whether it has any start or end text. onBindViewHolder casts the holder to match that choice, so
 * onCreateViewHolder must pick the same holder class for each type. A tap on an item row reports
 * the item, and a tap on a key/value row's end text reports its position.
 */
package com.calvodex.uem.uisdk.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.adapter.ItemViewHolder

class CommonSearchAdapter (
    private var onClicked: ((SearchSectionListItem) -> Unit)? = null,
    private var viewMoreCLicked: ((Int) -> Unit)? = null) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Each assignment redraws every row through notifyDataSetChanged. No diffing is done.
     */
    var list: List<SearchSectionListItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    companion object{
        const val TYPE_KEY_VALUE = 0
        const val TYPE_GROUP_NAME = 1
    }

    class HeaderFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val startTextView: TextView = itemView.findViewById<TextView>(R.id.keyTextView)
        val endTextView: TextView = itemView.findViewById<TextView>(R.id.valueTextView)

        /**
         * A null or empty text hides its view with GONE, so it takes no space. The two texts are
         * handled independently.
         */
        fun bind(item: SearchSectionListItem) {
            if (!item.startText.isNullOrEmpty()) {
                startTextView.text = item.startText
                startTextView.visibility = View.VISIBLE
            } else {
                startTextView.visibility = View.GONE
            }

            if (!item.endText.isNullOrEmpty()) {
                endTextView.text = item.endText
                endTextView.visibility = View.VISIBLE
            } else {
                endTextView.visibility = View.GONE
            }
        }

        companion object {
            fun from(parent: ViewGroup): HeaderFooterViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.search_key_value_view, parent, false)
                val layout = view.findViewById<View>(R.id.clSearchKeyValue)
                // Forces the inner layout visible, whatever visibility the layout file gives it.
                layout.visibility = View.VISIBLE
                return HeaderFooterViewHolder(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_KEY_VALUE) {
            HeaderFooterViewHolder.from(parent)
        } else {
            ItemViewHolder.from(parent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = list[position]

        if(holder.itemViewType == TYPE_KEY_VALUE)
        {
            (holder as HeaderFooterViewHolder).bind(item)
            // The position captured here is the one at bind time. viewMoreCLicked receives that
            // position, not the item.
            holder.endTextView.setOnClickListener {viewMoreCLicked?.invoke(position)}
        }
        else{
            // An item row with a null listItem skips binding but still gets the click listener
            // below.
            item.listItem?.let { (holder as ItemViewHolder).bind(it) }
            holder.itemView.setOnClickListener {
                onClicked?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun getItemViewType(position: Int): Int {
        // A row is a group-name row only when both texts are null. An empty string still makes it
        // key/value, and bind then hides that text. For example, startText "" with endText null
        // gives TYPE_KEY_VALUE.
        return if (list[position].startText == null && list[position].endText == null) {
            TYPE_GROUP_NAME
        } else TYPE_KEY_VALUE
    }

    fun getListItemAtPosition(position: Int) = list[position]
}
