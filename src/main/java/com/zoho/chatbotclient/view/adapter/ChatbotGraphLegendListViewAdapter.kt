/*
 * Supplies the rows of a chart legend, one row per entry, each showing the entry's value as an
 * integer in a colored badge next to its title. Rows with a zero value, or with a title containing
 * "Warranty" or "Unidentified", are disabled, and a click on a row reports its position through
 * summaryLegendCallBack.
 */
package com.zoho.chatbotclient.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.zoho.chatbotclient.R

class ChatbotGraphLegendListViewAdapter(context: Context, internal var Data: ArrayList<Entry>, private val mColor: List<*>, titleForLegend: ArrayList<String>, private val summaryLegendCallBack: (position: Int) -> Unit) : BaseAdapter() {

    internal var context: Context
    internal var title: ArrayList<String> = titleForLegend
    internal var inflater: LayoutInflater

    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }

    /**
     * The count comes from Data, so title and mColor must hold at least as many items as Data.
     */
    override fun getCount(): Int {
        return Data.size
    }

    override fun getItem(position: Int): Any {
        return title[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var holder = Holder()

        // A new row is inflated on each call and convertView is not reused, so the Holder only
        // lives for the length of this call.
        val rowView = inflater.inflate(R.layout.voice_asst_legend_list_view, null)
        holder.legendValue = rowView.findViewById<View>(R.id.legend_value) as TextView
        holder.legendTitle = rowView.findViewById<View>(R.id.legend_title) as TextView
        (holder.legendValue!!.background as GradientDrawable).setColor(mColor[position] as Int)
        holder!!.legendValue!!.setText(Data.get(position).`val`.toInt().toString())
        holder!!.legendTitle!!.setText(title[position])

        // The value is truncated to Int before this check, so 0.7 counts as zero.
        if(Data.get(position).`val`.toInt()==0){
            rowView.isEnabled=false
        }
        else{
            if(title[position].contains("Warranty")){
                rowView.isEnabled=false
            }else if(title[position].contains("Unidentified")){
                rowView.isEnabled=false
            }
        }
        rowView.setOnClickListener {
            summaryLegendCallBack.invoke(position)
        }

        return rowView
    }

    inner class Holder {
        var legendValue: TextView? = null
        var legendTitle: TextView? = null
    }
}
