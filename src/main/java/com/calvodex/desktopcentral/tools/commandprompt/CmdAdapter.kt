/*
 * Supplies the rows for a list of computers in the command prompt tool, built on a paging list
 * adapter base class. The constructor passes the data, page info, url and error flag to the base
 * class's ListView call, and getView then reads the inherited PrimaryList and Page state. An empty
 * PrimaryList gives a placeholder row. Otherwise each row shows a computer's name, domain and
 * live-status colour, and reaching a set point in the list asks the base class for the next page.
 */
package com.calvodex.desktopcentral.tools.commandprompt

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.tools.commandprompt.data.SystemManagerCompData
import com.calvodex.remoteaccessplus.R

class CmdAdapter(
    context: Context,
    private val dataList: ArrayList<SystemManagerCompData>,
    page: PageInfo,
    url: String,
    isErrorBoolean: Boolean,
    private val hasWritePermission: Boolean
) : ListViewAdapter<SystemManagerCompData>() {
    /**
     * Gets the resourceId of each row as that row is built, in the order getView is called.
     */
    var resIds: ArrayList<String> = ArrayList()

    init {
        ListView(context, dataList, null, page, url, isErrorBoolean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflater = parent!!.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With nothing loaded, every position gets the placeholder row.
        if (PrimaryList.size == 0) {
            val rowView = layoutInflater.inflate(R.layout.no_data_list_view, parent, false)
            // A failed fetch shows an error message, and an empty result shows the no-data icon.
            if (isErrorBoolean) {
                (rowView.findViewById<View>(R.id.no_data_text) as TextView).text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                (rowView.findViewById<View>(R.id.no_data) as ImageView).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.nodata_available_icon))
            }
            return rowView
        } else {
            val rowView = layoutInflater.inflate(R.layout.cmd_computer_list_view, parent, false)
            val computerNameText = rowView.findViewById<View>(R.id.computer_name) as TextView
            val domainNameText = rowView.findViewById<View>(R.id.domain_name) as TextView
            val statusTypeView = rowView.findViewById<View>(R.id.status)
            val actionText = rowView.findViewById<View>(com.zoho.assist.R.id.action) as TextView

            resIds.add(dataList[position].resourceId)
            // mutate() gives this row its own copy of the background, so setting the colour does
            // not tint other views that share the same drawable.
            val drawable = statusTypeView.background.mutate() as GradientDrawable
            drawable.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))

            computerNameText.text = dataList[position].resourceName
            domainNameText.text = dataList[position].domainNetbiosName

            // Without write permission the action label is removed from the layout, not just
            // hidden.
            if (!hasWritePermission) {
                actionText.visibility = View.GONE
            }

            // Loads the next page 25 rows before the end of the loaded data. For example, with 50
            // rows loaded, building row 25 calls doPagination, as long as 25 is below Page.total.
            if (position < Page.total && position == PrimaryList.size - 25) {
                doPagination()
            }
            return rowView
        }
    }
}
