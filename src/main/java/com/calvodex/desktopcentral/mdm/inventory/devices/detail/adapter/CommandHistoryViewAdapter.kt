/*
 * Shows device command history in a list, one row per action with its name, time and status text,
 * plus a status dot tinted to the action's status color. The init block hands setup to the base
 * adapter's ListView call. When the base class's PrimaryList is empty, a single placeholder row is
 * inflated instead. That row shows an error message if isError is set and a no-data image
 * otherwise.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.mdm.inventory.devices.model.DeviceCommandsHistoryDataModel
import com.calvodex.remoteaccessplus.R

import java.util.ArrayList

class CommandHistoryViewAdapter(context: Context, private var actionsList: ArrayList<DeviceCommandsHistoryDataModel>, val isError :Boolean, pageInfo: PageInfo, url: String) :
    ListViewAdapter<DeviceCommandsHistoryDataModel>(){

    init {
        ListView(context, actionsList, null, pageInfo, url, isError)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context
            ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // This empty check reads the base class's PrimaryList, while the rows below read
        // actionsList directly by position.
        if (PrimaryList.size == 0) {
            val v = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isError){
                val noDataText= v.findViewById<TextView>(R.id.no_data_text)
                noDataText.text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            }
            else{
                val noDataImage = v.findViewById<ImageView>(R.id.no_data)
                noDataImage.setImageDrawable(
                    ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon))
            }

            return v
        }

        // A new view is inflated on every call, and convertView is never reused.
        val view = inflater.inflate(R.layout.inventory_computer_view, parent, false)
        val user = view.findViewById<TextView>(R.id.user)
        val count = view.findViewById<TextView>(R.id.count)
        val actionStatus = view.findViewById<TextView>(R.id.numb)
        val status = view.findViewById<View>(R.id.status)

        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        actionStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        user.text = actionsList[position].actionName
        actionStatus.text = actionsList[position].mdmActionHistory.actionStatus
        count.text = actionsList[position].actionTime
        // The status view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val statusDrawable = status.background as GradientDrawable

        // actionStatusColor must be a string that Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException. The same color tints both the status text and the dot.
        actionStatus.setTextColor(Color.parseColor(actionsList[position].mdmActionHistory.actionStatusColor))
        statusDrawable.setColor(Color.parseColor(actionsList[position].mdmActionHistory.actionStatusColor))
        return view
    }
}
