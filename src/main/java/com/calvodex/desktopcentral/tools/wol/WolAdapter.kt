/*
 * Renders each Wake-on-LAN computer as a list row, or a single placeholder row when the list is
 * empty. For each row it colours a status dot, shows the computer and domain names, and wires the
 * action icon to onActionClickListener with that row's position. Binding a row 25 rows before the
 * end of the loaded list asks the base adapter to fetch the next page.
 */
package com.calvodex.desktopcentral.tools.wol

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
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData
import com.calvodex.remoteaccessplus.R

class WolAdapter(
    private val isRemoteAccessProduct: Boolean,
    context: Context,
    private val dataList: ArrayList<WolComputersData>,
    page: PageInfo,
    url: String,
    isErrorBoolean: Boolean,
    private val hasActionPermission: Boolean
) : ListViewAdapter<WolComputersData>(context, dataList, null, page, url, isErrorBoolean) {
    /**
     * Set by the owner; it gets the tapped row's index into dataList, and while null a tap does
     * nothing.
     */
    var onActionClickListener: ((position: Int) -> Unit)? = null

    var resIds = ArrayList<String?>()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutInflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no rows, one placeholder view is returned; isErrorBoolean picks the fetch-failed
        // text over the no-data icon.
        if (PrimaryList.size == 0) {
            val noDataView = layoutInflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) {
                val tv = noDataView.findViewById<TextView>(R.id.no_data_text)
                tv.text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                val iv = noDataView.findViewById<ImageView>(R.id.no_data)
                iv.setImageDrawable(ContextCompat.getDrawable(parent!!.context, R.drawable.nodata_available_icon))
            }
            return noDataView
        }
        val view = layoutInflater.inflate(R.layout.remote_shutdown_list_view, parent, false)

        val computerName = view.findViewById<TextView>(R.id.computer_name)
        val domainName = view.findViewById<TextView>(R.id.domain_name)
        val computerStatus = view.findViewById<View>(R.id.status)
        val actionImageView = view.findViewById<ImageView>(com.zoho.assist.R.id.action)

        // mutate() gives this row its own drawable state, so setting the colour does not recolour
        // other views that share the same background.
        val gradientDrawable = computerStatus.background.mutate() as GradientDrawable
        gradientDrawable.setColor(ContextCompat.getColor(context, dataList[position].computerLiveStatus.colourid))

        // Remote-access builds on a non-cloud connection show rapResName; all other cases show
        // resourceName, the same rule WolDetailWrapper uses for page titles.
        if (isRemoteAccessProduct&&!Utilities.isCloudConnection(context))
            computerName.text = dataList[position].rapResName
        else
            computerName.text = dataList[position].resourceName
        domainName.text = dataList[position].domainNetbiosName

        actionImageView.setImageResource(R.drawable.wol)

        actionImageView.setOnClickListener {
            onActionClickListener?.invoke(position)
        }

        // Without permission the icon is hidden, so the click listener set above can never fire.
        if (!hasActionPermission)
            actionImageView.visibility = View.GONE

        // Example: with 50 rows loaded and Page.total 120, binding row 25 calls doPagination.
        if (position < Page.total && position == PrimaryList.size - 25) {
            this.doPagination()
        }

        return view
    }
}
