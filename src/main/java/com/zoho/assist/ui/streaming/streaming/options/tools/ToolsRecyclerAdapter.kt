/*
 * Shows tool options as rows, one row per option group, each with a heading, an icon and a column
 * of option TextViews built in code. Which options a row lists depends on isFiltered: each group's
 * default options are shown until updateList supplies a new list and switches to each group's
 * filtered options. Tapping an option passes its group and the option to itemSelectedCallback.
 */
package com.zoho.assist.ui.streaming.streaming.options.tools

import android.app.Application
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.tools.ToolsOption
import com.zoho.assist.ui.streaming.model.tools.ToolsOptionGroups

class ToolsRecyclerAdapter(
    var titleItems: ArrayList<ToolsOptionGroups>,
    val application: Application
) : RecyclerView.Adapter<ToolsRecyclerAdapter.ViewHolder>() {

    /**
     * Set by the owner; while it is null, tapping an option does nothing.
     */
    var itemSelectedCallback: ((ToolsOptionGroups, ToolsOption) -> Unit)? = null
    /**
     * Counts the holders created so far and is passed to the ViewHolder constructor, which does
     * not use it.
     */
    var holderPosition:Int = 0
    /**
     * Only updateList changes this, and it sets it to true, so once a list is filtered the default
     * options are never shown again.
     */
    var isFiltered:Boolean = false
    var viewHolderArray: ArrayList<ViewHolder> = ArrayList()

    inner class ViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, position: Int) : RecyclerView.ViewHolder(
        layoutInflater.inflate(
            R.layout.fragment_tools_list_group_item,
            parent,
            false
        )
    ) {
        var titleTextView: TextView = itemView.findViewById(R.id.heading_text)!!
        var titleImageView: AppCompatImageView = itemView.findViewById(R.id.heading_icon)!!
        val linearLayout_childItems: LinearLayout? = itemView.findViewById(R.id.child_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The third argument is a creation count, not the adapter position of the row being bound.
        val viewHolder = ViewHolder(layoutInflater, parent, holderPosition)
        holderPosition += 1
        viewHolderArray.add(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.titleTextView.text = titleItems[position].displayName
        viewHolder.titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds( AppCompatResources.getDrawable(application, titleItems[position].imageSrc), null, null, null)

        val childArray = if (isFiltered) {
            titleItems[position].getGroupOptions()
        } else {
            titleItems[position].getDefaultGroupOptions()
        }

        // A recycled holder still contains the option views of the group it showed before. Without
        // clearing them, each rebind would add a second set of options.
        viewHolder.linearLayout_childItems?.removeAllViews()

        for (i in 0 until childArray.size) {
            val view = TextView(viewHolder.itemView.context)
            // Ids are the option's index within its group, so the same ids appear in every row.
            view.id = i
            view.setPadding(20, 20, 0, 20)
            view.gravity = Gravity.START
            view.text = childArray[i].displayName

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewHolder.linearLayout_childItems?.addView(view, params)

            view.setOnClickListener {
                // The listener captures position and childArray from this bind, so a tap reports
                // the group and option the row showed when it was bound.
                itemSelectedCallback?.invoke(titleItems[position], childArray[i])
            }
        }
    }

    override fun getItemCount(): Int {
        return titleItems.size
    }

    fun updateList(list: ArrayList<ToolsOptionGroups>) {
        isFiltered = true

        //Set new filtered list and display data
        titleItems = list
        notifyDataSetChanged()
    }
}
