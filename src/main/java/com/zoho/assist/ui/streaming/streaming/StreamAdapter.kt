/*
 * Shows a list of bottom-bar items in a RecyclerView, each row an icon and a label inflated from
 * one layout. Binding reads the item at the row's position. A tap on the row first flips a label
 * that reads as touch pad to track pad, or the reverse, and then reports the item's id, title and
 * the whole backing list to the listener. The adapter reads the list directly, so changes to it
 * reach the screen only through the usual adapter notify calls.
 */
package com.zoho.assist.ui.streaming.streaming

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem

import java.util.ArrayList

class StreamAdapter(
    var context: Context?,
    var list: ArrayList<BottomBarItem>,
    var mListener: IStreamsAdapterListener?
) : RecyclerView.Adapter<StreamAdapter.StreamHolder>() {
    /**
     * Looks up the three child views once per inflated row; the !! assertions make a layout that
     * lacks any of these ids fail when the holder is built.
     */
    inner class StreamHolder(v: View) : RecyclerView.ViewHolder(v) {
        var src: ImageView = v.findViewById(R.id.session_icon)!!
        var title: TextView = v.findViewById(R.id.session_text)!!
        var layout: LinearLayout = v.findViewById(R.id.session_items)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.session_startitems_layout, parent, false)
        return StreamHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: StreamHolder, position: Int) {
        holder.src.setImageResource(list[position].itemImageRes)
        holder.title.setText(list[position].itemTitle)
        // The flip changes only the text on screen. The listener still receives itemTitle from the
        // list, so it gets the stored title, not the flipped label. When context is null, neither
        // comparison matches and no flip happens.
        holder.layout.setOnClickListener {
            // Toggle the label between touch pad and track pad
            if (holder.title.text == context?.getString(R.string.remote_support_gesture_touchPad)) {
                holder.title.setText(context?.getString(R.string.remote_support_gesture_trackPad))
            }
            else if (holder.title.text == context?.getString(R.string.remote_support_gesture_trackPad)) {
                holder.title.setText(context?.getString(R.string.remote_support_gesture_touchPad))
            }
            mListener?.onItemClick(list[position].itemId, list[position].itemTitle, list)
        }
    }

    /**
     * Gets the tapped item's id and stored title, together with the same list instance the adapter
     * renders.
     */
    interface IStreamsAdapterListener {
        fun onItemClick(itemId: Int, itemTitle: String, list: ArrayList<BottomBarItem>)
    }
}
