/*
 * Lists command suggestions in a `RecyclerView`. `swapData` replaces the whole list and redraws
 * every row. Each row shows the command text and an icon that opens a tooltip with its
 * description. Tapping a row passes its command text to `onSuggestionClicked`.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.CmdSuggestion
import com.calvodex.remoteaccessplus.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class SuggestionRecyclerAdapter : RecyclerView.Adapter<SuggestionRecyclerAdapter.SuggestionViewHolder>() {

    /**
     * Starts empty, so nothing is drawn until the first `swapData`.
     */
    private var data: List<CmdSuggestion> = ArrayList()

    var onSuggestionClicked: ((String) -> Unit)? = null

    /**
     * Stores the given list itself rather than copying it, then calls `notifyDataSetChanged` to
     * rebind every visible row.
     */
    fun swapData(data: List<CmdSuggestion>) {
        this.data = data
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cmd_suggestion_cell, parent, false)
        // The callback's current value is captured when the holder is created, so it must be
        // assigned before rows are first created.
        return SuggestionViewHolder(view, onSuggestionClicked)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class SuggestionViewHolder(
            itemView: View,
            private val onSuggestionClicked: ((String) -> Unit)?
    ): RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set again on every bind because holders are reused for different items.
         */
        fun bind(item: CmdSuggestion) {
            itemView.findViewById<TextView>(com.calvodex.administrator.desktopcentral.R.id.cmd).text = item.cmd
            itemView.findViewById<ImageView>(com.calvodex.administrator.desktopcentral.R.id.cmdDescIcon).setOnClickListener {
                // The tooltip is anchored to the tapped icon, appears above it and shows the
                // item's `desc`.
                SimpleTooltip.Builder(itemView.context)
                    .anchorView(it)
                    .text(item.desc)
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .build()
                    .show()
            }
            // Tapping anywhere on the row passes only `cmd`, not the description.
            itemView.setOnClickListener { onSuggestionClicked?.invoke(item.cmd) }
        }
    }
}
