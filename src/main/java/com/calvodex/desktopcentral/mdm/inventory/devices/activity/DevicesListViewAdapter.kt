/*
 * Turns a page of MDMDeviceModel entries into list rows, or into a single no-data row when there
 * is nothing to show. At construction, the device list, page info, url and error flag are handed
 * to the inherited ListView call. From then on, getView reads the base class's PrimaryList and
 * Page. While rows are drawn, it asks the base class for the next page and passes the activity's
 * filter params, so later pages match the current search and filters.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter
import com.calvodex.desktopcentral.Common.Data.PageInfo
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.remoteaccessplus.R

class DevicesListViewAdapter(context: Context, private val devicesList: ArrayList<MDMDeviceModel>, val isError: Boolean, pageInfo: PageInfo, url: String, private val filterParams: HashMap<String, String>) : ListViewAdapter<MDMDeviceModel>() {

    init {
        ListView(context, devicesList, null, pageInfo, url, isError)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // An empty list yields one placeholder: error text when the fetch failed, otherwise the
        // no-data image.
        if (PrimaryList.size == 0) {
            val noDataView = inflater.inflate(R.layout.no_data_list_view, parent, false)
            if (isError) (noDataView.findViewById(R.id.no_data_text) as TextView).text = parent!!.context.getString(R.string.dc_mobileapp_unable_to_fetch_results)
            else (noDataView.findViewById(R.id.no_data) as ImageView).setImageDrawable(ContextCompat.getDrawable(
                parent!!.context,
                R.drawable.nodata_available_icon
            ))
            return noDataView
        }
        val listView = inflater.inflate(R.layout.mdm_device_cell, parent, false)
        val deviceNameText = listView.findViewById<TextView>(R.id.device_name)
        val devicePlatformImage = listView.findViewById<ImageView>(R.id.platform_icon)
        val deviceUserName = listView.findViewById<TextView>(R.id.username)
        val deviceType = listView.findViewById<TextView>(R.id.device_type)
        val deviceModelText = listView.findViewById<TextView>(R.id.device_model)
        devicePlatformImage.setImageDrawable(ContextCompat.getDrawable(context, devicesList[position].platformType.displayImgId))
        deviceNameText.text = devicesList[position].deviceName
        deviceUserName.text = devicesList[position].username
        deviceType.text = devicesList[position].deviceType.deviceTypeValue
        deviceModelText.text = devicesList[position].deviceModelCode

        // Load the next page once the list is 25 rows from its end
        if (position < Page.total && position == PrimaryList.size - 25) {
            // With 100 rows loaded and 300 in total, the fetch starts when position 75 is drawn.
            // The exact-match test keeps other rows from triggering it.
            doMDMPagination(filterParams)
        }
        return listView
    }
}
