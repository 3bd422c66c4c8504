/*
 * Binds a flat list of DetailViewListItem into a RecyclerView, with every row built from the
 * custom_detail_view layout. onBindViewHolder checks isTitle, then isSubHeader, then isValueOnly,
 * and otherwise falls back to a key/value row, so an item with several flags set takes the first
 * match. Each ViewHolder looks up its five child views once and keeps them for every later bind.
 * Whether the divider shows depends only on each item's showListDivider.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.detail.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.remoteaccessplus.R
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * The list reference is stored as passed, and positions index into it directly.
 */
class ConfigDetailSummaryAdapter(private val detailViewListItems: ArrayList<DetailViewListItem>) :
    RecyclerView.Adapter<ConfigDetailSummaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view is inflated with the parent but not attached to it, so it gets the parent's
        // layout params while RecyclerView does the attaching.
        val mView = inflater.inflate(R.layout.custom_detail_view, parent, false)
        return ViewHolder(mView)
    }

    /**
     * Recycled holders are not fully reset. The title branch, for example, never restores
     * colours set by other branches, so bound state can carry over between
     * positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The container's layout params are replaced on every bind with full width and content
        // height.
        holder.mainContainer.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        
        holder.apply {
            when {
                // A title row shows only the heading, filled with the key and padded 10 dp at the
                // start and 5 dp at the bottom.
                detailViewListItems[position].isTitle -> {
                    heading.visibility = View.VISIBLE
                    key.visibility = View.GONE
                    value.visibility = View.GONE
                    heading.setBackgroundResource(com.zoho.assist.ui.streaming.R.color.background_color)
                    heading.text = detailViewListItems[position].key
                    heading.setPadding(
                        Utilities.convertDpToPx(10f).roundToInt(),
                        0,
                        0,
                        Utilities.convertDpToPx(5f).roundToInt()
                    )
                }
                // A subheader takes its text from subHeader, not key. The heading is set to full
                // width with padding of 10/5/10/0 dp, black text and no gravity.
                detailViewListItems[position].isSubHeader -> {
                    heading.visibility = View.VISIBLE
                    key.visibility = View.GONE
                    value.visibility = View.GONE
                    (heading.layoutParams as RelativeLayout.LayoutParams).apply {
                        width = RelativeLayout.LayoutParams.MATCH_PARENT
                        height = RelativeLayout.LayoutParams.WRAP_CONTENT
                        heading.layoutParams = this
                    }
                    heading.text = detailViewListItems[position].subHeader
                    heading.setPadding(
                        Utilities.convertDpToPx(10f).roundToInt(),
                        Utilities.convertDpToPx(5f).roundToInt(),
                        Utilities.convertDpToPx(10f).roundToInt(),
                        Utilities.convertDpToPx(0f).roundToInt()
                    )
                    heading.setTextColor(Color.parseColor("#000000"));
                    heading.gravity = Gravity.NO_GRAVITY
                }
                // A value-only row shows the value in the heading view, with 25 dp padding on each
                // side, black text and vertical centring.
                detailViewListItems[position].isValueOnly -> {
                    heading.visibility = View.VISIBLE
                    key.visibility = View.GONE
                    value.visibility = View.GONE
                    heading.text = detailViewListItems[position].value
                    heading.setTextColor(Color.parseColor("#000000"));
                    heading.setPadding(
                        Utilities.convertDpToPx(25f).roundToInt(),
                        Utilities.convertDpToPx(0f).roundToInt(),
                        Utilities.convertDpToPx(25f).roundToInt(),
                        Utilities.convertDpToPx(0f).roundToInt()
                    )
                    heading.gravity = Gravity.CENTER_VERTICAL
                }
                else -> {
                    heading.visibility = View.GONE
                    key.visibility = View.VISIBLE
                    value.visibility = View.VISIBLE
                    // null, "" and "--" become "-". A value of "-" is passed through unchanged,
                    // which looks the same on screen.
                    if (detailViewListItems[position].value != null && detailViewListItems[position].value != "--" && detailViewListItems[position].value != "") {
                        value.text = detailViewListItems[position].value
                    } else {
                        value.text = "-"
                    }
                    key.text = detailViewListItems[position].key
                }
            }

            // This runs after every branch, so the divider is set from the item's own flag
            // whatever kind of row it is.
            if (detailViewListItems[position].showListDivider) {
                listDivider.visibility = View.VISIBLE
            } else {
                listDivider.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return detailViewListItems.size
    }

    /**
     * Each lookup is cast to its type, so an id missing from the layout, or one that is a
     * different type of view, throws when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mainContainer: RelativeLayout = itemView.findViewById<View>(R.id.ll) as RelativeLayout
        var heading: TextView = itemView.findViewById<View>(R.id.heading) as TextView
        var key: TextView = itemView.findViewById<View>(R.id.Key) as TextView
        var value: TextView = itemView.findViewById<View>(R.id.Value) as TextView
        var listDivider: View = itemView.findViewById<View>(R.id.list_divider) as View
    }

}
