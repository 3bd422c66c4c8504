/*
 * Shows remote-control history entries as RecyclerView rows: the computer name, plus a secondary
 * line with the user name, the start time and the duration, where the time part is coloured.
 * Selection lives in each item's isSelected flag and in selectedPosition. On tablets a click moves
 * the highlight and rebinds the affected rows. Both clicks and the binding of a flagged, untracked
 * item call onHistoryItemClicked.
 */
package com.calvodex.remoteaccessplus.ui.history

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.uem.module.rap.datamodels.history.RcHistoryModel

class HistoryListAdapter(
    private val isTablet: Boolean,
    private val onHistoryItemClicked: (RcHistoryModel) -> Unit
) : RecyclerView.Adapter<HistoryListAdapter.CustomViewHolder>() {

    /**
     * Assigning a new list redraws every row; selectedPosition is left unchanged and is reset only
     * by clearSelectedPosition or a later selection.
     */
    var historyList = listOf<HistoryItemDetails>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Index of the highlighted row, or NO_POSITION when none is tracked; bound and clicked
     * positions are compared against it to decide whether the callback fires.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val primaryText: TextView = itemView.findViewById(R.id.primary_text)
        private val secondaryText: TextView = itemView.findViewById(R.id.secondary_text)
        private val clItemView: ConstraintLayout = itemView.findViewById(R.id.clItemView)

        fun bind(historyItemDetails: HistoryItemDetails) {
            primaryText.text = historyItemDetails.rcHistoryData.computer_name
            // A zero start shows the user name alone, even when end_time is set. Both times
            // non-zero gives user | start ~ duration. Only start non-zero gives user | start.
            val secondaryTextSpannable = if (!(historyItemDetails.rcHistoryData.start_time == 0L || historyItemDetails.rcHistoryData.end_time == 0L))
                historyItemDetails.rcHistoryData.logon_user_name + " | " + Util.convertLongToTimeStamp(historyItemDetails.rcHistoryData.start_time) + " ~ " + Util.calcTimeDifference(
                    historyItemDetails.rcHistoryData.start_time,
                    historyItemDetails.rcHistoryData.end_time
                )
            else if (historyItemDetails.rcHistoryData.start_time != 0L)
                historyItemDetails.rcHistoryData.logon_user_name + " | " + Util.convertLongToTimeStamp(historyItemDetails.rcHistoryData.start_time)
            else
                historyItemDetails.rcHistoryData.logon_user_name
            // Colour the time details that follow the user name
            if (historyItemDetails.rcHistoryData.start_time != 0L) {
                val mSpannable: Spannable = SpannableStringBuilder(secondaryTextSpannable)
                // The span starts at the name length plus 2, just after the '|' of the ' | '
                // separator; for user 'amy' it starts at index 5 and runs to the end.
                mSpannable.setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            itemView.context.resources,
                            R.color.colorPrimary,
                            null
                        )
                    ),
                    (historyItemDetails.rcHistoryData.logon_user_name.length + 2),
                    mSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                secondaryText.text = mSpannable
            } else {
                secondaryText.text = secondaryTextSpannable
            }
            when (historyItemDetails.isSelected) {
                true -> {
                    clItemView.setBackgroundColor(
                        ResourcesCompat.getColor(
                            clItemView.resources,
                            com.calvodex.uem.uisdk.R.color.tablet_select_color,
                            null
                        )
                    )
                }
                false -> {
                    clItemView.setBackgroundColor(Color.TRANSPARENT)
                }
                // A null flag leaves the background as the view already has it.
                null -> {}
            }
        }

        companion object {
            fun from(parent: ViewGroup): CustomViewHolder {
                return CustomViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.history_viewholder, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = historyList[position]
        holder.bind(item)

        // The listener captures the position at bind time. On a tablet a repeat click on the
        // tracked row is ignored, and any other click moves the highlight before the callback. On
        // a phone every click only calls back.
        holder.itemView.setOnClickListener {
            if (selectedPosition == position && isTablet) return@setOnClickListener
            if (isTablet)clearAndHighlightAt(position)
            onHistoryItemClicked(item.rcHistoryData)
        }
        // An item flagged as selected without being the tracked position fires the callback during
        // binding, for example after clearSelectedPosition, and becomes the tracked position.
        if (item.isSelected == true && selectedPosition != position) {
            selectedPosition = position
            onHistoryItemClicked(item.rcHistoryData)
        }
    }

    /**
     * Highlights the new row, clears the old one, then records the new position. The rebinds
     * requested by notifyItemChanged run in a later layout pass, when selectedPosition already
     * equals position, so binding does not fire the callback a second time.
     */
    private fun clearAndHighlightAt(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            highlightSelectedView(true, position)
        }
        if (selectedPosition != RecyclerView.NO_POSITION)
            highlightSelectedView(false, selectedPosition)
        selectedPosition = position
    }

    private fun highlightSelectedView(selected: Boolean, position: Int) {
        var selectedItem = historyList[position]
        selectedItem.isSelected = selected
        // The item is changed in place, so the list holds the new flag. The payload goes unused
        // because only the two-argument onBindViewHolder is overridden, which gives a full rebind.
        notifyItemChanged(position, selectedItem)
    }

    override fun getItemCount() = historyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder = CustomViewHolder.from(parent)
    fun clearSelectedPosition() {
        // Forgets only the tracked index; isSelected flags stay set.
        selectedPosition = RecyclerView.NO_POSITION
    }

}
