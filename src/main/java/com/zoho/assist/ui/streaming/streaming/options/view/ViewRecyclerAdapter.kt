/*
 * Renders each quality option as a labelled row with a radio-style tick and reports taps to
 * whoever sets itemSelectedCallback. Binding turns a Quality's stringValue into a localized label,
 * and a tap turns that label back into a Quality, so the two mappings must stay in step. The
 * ticked row is decided by the stored preferred_view_quality preference, which is re-read on every
 * bind and refreshes Quality.currentQuality.
 */
package com.zoho.assist.ui.streaming.streaming.options.view

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zoho.assist.extensions.getFromPreference
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.model.quality.Quality

class ViewRecyclerAdapter(
    val qualityList: ArrayList<Quality>,
    val application: Application
) : RecyclerView.Adapter<ViewRecyclerAdapter.ViewHolder>() {


    /**
     * The owning dialog sets this after construction. While it is null, taps do nothing.
     */
    var itemSelectedCallback: ((Quality)->Unit)?=null
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_view_list_dialog_item, parent, false)) {
        internal val text: TextView
        internal val tick:ImageView

        init {
            text=itemView.findViewById(R.id.quality_text)!!
            tick=itemView.findViewById(R.id.selected_icon)!!
            itemView.setOnClickListener {
                // Maps the shown label back to its quality
                val selectedQuality : Quality =
                when(text.text){
                    application.resources.getString(R.string.remote_support_view_fullQuality)-> Quality.PERCENT_100
                    application.resources.getString(R.string.remote_support_view_betterQuality)-> Quality.PERCENT_75
                    application.resources.getString(R.string.remote_support_view_betterSpeed)-> Quality.PERCENT_50
                    application.resources.getString(R.string.remote_support_view_bestSpeed)-> Quality.PERCENT_25
                    application.resources.getString(R.string.remote_support_view_automatic)-> Quality.AUTOMATIC
                    else-> Quality.PERCENT_50
                }
                itemSelectedCallback?.let { it1 -> it1(selectedQuality) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An unrecognised stringValue is given the betterSpeed label, which a tap then maps to
        // PERCENT_50.
        holder.text.text = when(qualityList[position].stringValue){
            "100_PERCENT"-> application.resources.getString(R.string.remote_support_view_fullQuality)
            "75_PERCENT"-> application.resources.getString(R.string.remote_support_view_betterQuality)
            "50_PERCENT"-> application.resources.getString(R.string.remote_support_view_betterSpeed)
            "25_PERCENT"-> application.resources.getString(R.string.remote_support_view_bestSpeed)
            "AUTOMATIC"-> application.resources.getString(R.string.remote_support_view_automatic)
            else-> application.resources.getString(R.string.remote_support_view_betterSpeed)
        }

        // Every bind rereads the saved preference and, when a value is present, overwrites the
        // global Quality.currentQuality. A value saved by the dialog therefore drives the tick
        // even if currentQuality was set some other way.
        val quality = StreamApplication.assistApplicationContext.getFromPreference("preferred_view_quality")

        quality?.let {
         Quality.currentQuality = Quality.findQualityForString(it)
        }

        // The row whose Quality equals currentQuality gets the checked circle and accent colour.
        // Every other row is reset to unchecked and black, which a recycled holder needs so it
        // does not keep an old tick.
        if(Quality.currentQuality!=qualityList[position]){
             holder.tick.setImageResource(R.drawable.unchecked_radio_circle)
             holder.text.setTextColor(ContextCompat.getColor(application.applicationContext,R.color.black))
         }
        else {
            holder.tick.setImageResource(R.drawable.checked_radio_circle)
            holder.text.setTextColor(ContextCompat.getColor(application.applicationContext,R.color.colorAccent))
        }
    }

    override fun getItemCount() = qualityList.size
}
