/*
 * Shows a list of items in a RecyclerView, where each item is either a key/value row or a group
 * header, depending on whether its groupName is null. The caller passes a whole list to
 * setKeyValueList. getItemViewType then picks the row kind, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it in. A key/value row hides its divider when it is
 * the last item or the next item is a header, so dividers only separate rows within a group.
 */
package com.calvodex.uem.uisdk.keyvaluelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.uisdk.R

class KeyValueListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Starts empty, so getItemCount returns 0 until a list is set; the private setter routes every
     * update through setKeyValueList.
     */
    var keyValueList: List<KeyValueListItem> = mutableListOf()
        private set

    fun setKeyValueList(value: List<KeyValueListItem>) {
        // Every call rebinds all rows, so changes appear only when a list is set.
        keyValueList = value
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_KEY_VALUE){
            KeyValueViewHolder.from(parent)
        }else{
            GroupViewHolder.from(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keyValueItem = keyValueList[position]

        var isLastViewHolder = false

        // Example [header, A, B, header, C]: A shows its divider, B is followed by a header and C
        // is last, so both hide theirs. The flag is also computed for headers, but header rows
        // ignore it.
        if(position == keyValueList.size-1){
            isLastViewHolder = true
        }
        else{
            isLastViewHolder = keyValueList[position + 1].groupName!=null
        }

        if(holder.itemViewType == TYPE_KEY_VALUE){
            // This cast holds because getItemViewType and onCreateViewHolder use the same
            // constants to choose the holder type.
            val keyValueViewHolder = holder as KeyValueViewHolder
            keyValueViewHolder.bind(keyValueItem,isLastViewHolder)
        }else{
            val groupViewHolder = holder as GroupViewHolder
            groupViewHolder.bind(keyValueItem)
        }

    }

    override fun getItemCount(): Int {
        return keyValueList.size
    }

    override fun getItemViewType(position: Int): Int {
        val keyValueItem = keyValueList[position]

        return if(keyValueItem.groupName == null){
            TYPE_KEY_VALUE
        }else{
            TYPE_GROUP_NAME
        }
    }

    companion object{
        const val TYPE_KEY_VALUE = 0
        const val TYPE_GROUP_NAME = 1
    }

    class KeyValueViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val keyTextView: TextView = itemView.findViewById(R.id.keyTextView)
        val valueTextView: TextView = itemView.findViewById(R.id.valueTextView)
        val dividerView: View = itemView.findViewById(R.id.list_divider_view)

        fun bind(keyValueItem: KeyValueListItem, isLastViewHolder: Boolean){
            keyTextView.text = keyValueItem.key


            // A null or empty value shows "-".
            if(keyValueItem.value.isNullOrEmpty()){
                valueTextView.text = "-"
            }
            else{
                valueTextView.text = keyValueItem.value
            }

            if(isLastViewHolder){
                // INVISIBLE rather than GONE keeps the divider's space in the layout.
                dividerView.visibility = View.INVISIBLE
            }
            else{
                dividerView.visibility = View.VISIBLE
            }
        }



        companion object{
            fun from(parent: ViewGroup): KeyValueViewHolder{
                // attachToRoot is false because RecyclerView attaches the view itself; parent is
                // passed only for its layout params.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.key_value_viewholder, parent, false)

                return KeyValueViewHolder(view)
            }
        }
    }

    class GroupViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val groupTextView: TextView = itemView.findViewById(R.id.groupTextView)

        fun bind(keyValueItem: KeyValueListItem){
            // Header rows show only groupName; key and value are not displayed.
            groupTextView.text = keyValueItem.groupName
        }

        companion object{
            fun from(parent: ViewGroup): GroupViewHolder{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.group_viewholder, parent, false)

                return GroupViewHolder(view)
            }
        }
    }
}
