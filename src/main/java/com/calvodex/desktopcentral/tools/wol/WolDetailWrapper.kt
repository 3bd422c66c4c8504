/*
 * Builds one detail page per computer, puts them in the application's dataHolder, and starts
 * WolDetailActivity on the tapped computer. All the work runs in init, so constructing this class
 * launches the activity. Item order matters: the resource id must be added last.
 */
package com.calvodex.desktopcentral.tools.wol

import android.content.Context
import android.content.Intent

import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.tools.wol.data.WolComputersData
import com.calvodex.remoteaccessplus.R

class WolDetailWrapper(context: Context, computerDetailList: ArrayList<WolComputersData>, position: Int, isRemoteAccessProduct: Boolean, hasActionPermission: Boolean) {
    init {
        val listViewList = ArrayList<DetailViewData>()

        for (index in 0..computerDetailList.size - 1) {
            val resName: String
            // Page titles follow the same name rule as WolAdapter rows.
            if(isRemoteAccessProduct&&!Utilities.isCloudConnection(context))
                resName = computerDetailList[index].rapResName
            else
                resName = computerDetailList[index].resourceName
            // Remarks may hold a string resource name; resolve it to its text
            if(computerDetailList[index].remarks!="--") {
                // getIdentifier returns 0 when no string has that name, so the raw remark is kept;
                // a match rewrites the caller's object in place.
                val id = context.resources.getIdentifier(computerDetailList[index].remarks, "string", context.packageName)
                if(id!=0)
                    computerDetailList[index].remarks = context.getString(id)
            }
            val detailViewList = ArrayList<DetailViewListItem>()
            // The first entry has an empty value and a true flag, unlike every later entry.
            detailViewList.add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_details), "", true))
            detailViewList.add(DetailViewListItem(computerDetailList[index].domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain_name), "", false))
            // Status is the only entry that passes a colour as its third argument.
            detailViewList.add(DetailViewListItem(computerDetailList[index].computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_status), computerDetailList[index].computerLiveStatus.colour, false))
            detailViewList.add(DetailViewListItem(computerDetailList[index].macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false))
            detailViewList.add(DetailViewListItem(computerDetailList[index].ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false))
            detailViewList.add(DetailViewListItem(computerDetailList[index].subnetMask, context.getString(R.string.dc_mobileapp_wol_subnet_mask), "", false))
            detailViewList.add(DetailViewListItem(computerDetailList[index].broadcastAddress, context.getString(R.string.dc_mobileapp_wol_broadcast_address), "", false))
            detailViewList.add(DetailViewListItem(Utilities.timeStampConversion(computerDetailList[index].statusUpdateTime), context.getString(R.string.dc_mobileapp_wol_status_update_time), "", false))
            detailViewList.add(DetailViewListItem(computerDetailList[index].remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false))
            // This entry must stay last: WolDetailActivity drops it from display and reads its
            // value as the id to wake.
            detailViewList.add(DetailViewListItem(computerDetailList[index].resId, "", "", false))

            listViewList.add(DetailViewData(resName, detailViewList))
        }
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = listViewList
        val detailIntent = Intent(context, WolDetailActivity::class.java)
        // The activity opens on the page at this index, so it must match the index in
        // computerDetailList.
        detailIntent.putExtra("ComputerPosition", position)
        detailIntent.putExtra("navigationDrawerPosition", 403)
        // Only callers with permission get the wol menu; the others get the plain detail menu.
        if (hasActionPermission)
            detailIntent.putExtra("menuId", R.menu.wol_detail_menu)
        else
            detailIntent.putExtra("menuId", R.menu.detail_activity_menu)
        // On tablets the activity opens without a transition animation.
        if (Utilities.isTablet(context.resources))
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(detailIntent)
    }
}
