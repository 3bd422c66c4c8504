/*
 * Renders the rows of the remote shutdown computer list on top of ListViewAdapter, which supplies
 * PrimaryList, Page, isErrorBoolean and doPagination. Each row shows a live-status dot, a name
 * chosen by product and connection type, the domain, and a shutdown button whose taps go to
 * onActionClickListener with the row position. Building rows near the end of the loaded data asks
 * the base class for the next page.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.tools.remoteshutdown.data.RemoteShutdownComputersData
import com.calvodex.remoteaccessplus.R

class RemoteShutdownAdapter(private val isRemoteAccessProduct: Boolean, context: Context, private val dataList: ArrayList<RemoteShutdownComputersData>, page: PageInfo, url: String,  isErrorBoolean: Boolean, private val hasActionPermission : Boolean
) : ListViewAdapter<RemoteShutdownComputersData>(context, dataList, null, page, url,  isErrorBoolean) {
    /**
     * The owner sets this. While it is null, tapping the shutdown button does nothing.
     */
    var onActionClickListener: ((position: Int) -> Unit)? = null
    var resIds: ArrayList<String> = ArrayList()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // An empty list yields one placeholder row: an error message when the last fetch failed,
        // and a no-data image otherwise.
        if (PrimaryList.size == 0) {
            val v = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isErrorBoolean) {
                val noDataTextView = v.findViewById<TextView>(R.id.no_data_text)
                noDataTextView.text = parent.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            } else {
                val noDataImageView = v.findViewById<ImageView>(R.id.no_data)
                noDataImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        parent.context,
                        R.drawable.nodata_available_icon
                    )
                )
            }
            return v
        }

        else {
            val v = inflater.inflate(R.layout.remote_shutdown_list_view, parent, false)
            val computerName = v.findViewById<TextView>(R.id.computer_name)
            val domainName = v.findViewById<TextView>(R.id.domain_name)
            val statusImageView = v.findViewById<View>(R.id.status)
            val action = v.findViewById<ImageView>(com.zoho.assist.R.id.action)
            // mutate gives this row its own drawable state, so recolouring it does not leak into
            // other rows that share the same background.
            val status = statusImageView.background.mutate() as GradientDrawable
            status.setColor(ContextCompat.getColor(context, getColor(dataList[position].computerLiveStatus.colour)))

            // A remote-access product on a non-cloud connection shows rapResName, and every other
            // case shows resourceName.
            if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) {
                computerName.text = dataList[position].rapResName
            } else {
                computerName.text = dataList[position].resourceName
            }

            domainName.text = dataList[position].domainNetbiosName
            action.setImageResource(R.drawable.shutdown_action)
            // BlendModeColorFilter needs API 29, so older devices use the PorterDuff form. Both
            // tint the icon black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                action.drawable.colorFilter = BlendModeColorFilter(Color.BLACK, BlendMode.SRC_ATOP)
            } else {
                action.drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            }
            action.setOnClickListener { onActionClickListener?.invoke(position) }

            if (!hasActionPermission) {
                action.visibility = View.GONE
            }
            if (position < Page.total) {
                // With 50 rows loaded, building row 25 fires the next fetch. This happens only
                // while position is below Page.total.
                if (position == PrimaryList.size - 25) {
                    doPagination()
                }
            }
            return v
        }
    }
}
