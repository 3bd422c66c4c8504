/*
 * Shows command suggestions in a RecyclerView. Each row shows the command text and an icon whose
 * tap reveals the description as a tooltip. Each view holder captures onSuggestionClicked when it
 * is created, so the callback must be set before rows are inflated; a callback assigned later
 * reaches only holders created after that. swapData replaces the whole list.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.CmdSuggestion

class SuggestionRecyclerAdapter :
    RecyclerView.Adapter<SuggestionRecyclerAdapter.SuggestionViewHolder>() {

    private var data: List<CmdSuggestion> = ArrayList()
    var onSuggestionClicked: ((String) -> Unit)? = null

    class SuggestionViewHolder(
        private val currentItemView: View,
        private val onSuggestionClicked: ((String) -> Unit)?
    ) :
        RecyclerView.ViewHolder(currentItemView) {
        fun bind(item: CmdSuggestion) {
            with(itemView) {
                val cmd = currentItemView.findViewById<TextView>(R.id.cmd)
                val cmdDescIcon = currentItemView.findViewById<ImageView>(R.id.cmdDescIcon)
                cmd.text = item.cmd
                // Setting tooltipText and then calling performLongClick makes the description
                // appear on a plain tap, not only on a long press.
                cmdDescIcon.setOnClickListener { v ->
                    v.tooltipText = item.desc
                    v.performLongClick()
                }

                // The listener is on the whole row (itemView via with), and it passes back the
                // command text, not the description.
                setOnClickListener {
                    onSuggestionClicked?.invoke(item.cmd)
                }
            }
        }
    }

    fun swapData(data: List<CmdSuggestion>) {
        this.data = data
        // Every row is redrawn on each swap because no diff is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SuggestionViewHolder {
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.cmd_suggestion_cell, parent, false)
        return SuggestionViewHolder(adapterLayout, onSuggestionClicked)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(data[position])
    }
}
