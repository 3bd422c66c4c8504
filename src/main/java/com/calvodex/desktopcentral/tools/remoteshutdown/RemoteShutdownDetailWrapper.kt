/*
 * Prepares and opens the remote shutdown detail screen. All the work happens in init, so
 * constructing the class starts RemoteShutdownDetailActivity. Each computer becomes a titled page
 * of labelled rows, and the whole list goes into the application's dataHolder rather than into the
 * intent, while position picks the page shown first.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.tools.remoteshutdown.data.RemoteShutdownComputersData
import com.calvodex.remoteaccessplus.R

class RemoteShutdownDetailWrapper(context: Context, computerDetailList: ArrayList<RemoteShutdownComputersData>, position: Int, isRemoteAccessProduct : Boolean, hasActionPermission : Boolean) {
    init {
        var computerName: String
        var identifier : Int
        val detailViewData = ArrayList<DetailViewData>()
        for (index in computerDetailList.indices) {
           // This is the same naming rule the list adapter uses, so page titles match the row that
           // was tapped.
           computerName = if (isRemoteAccessProduct && !Utilities.isCloudConnection(context)) {
                computerDetailList[index].rapResName
            } else {
                computerDetailList[index].resourceName
            }

            // Remarks may hold a string resource name; resolve it to its localized text
            if(computerDetailList[index].remarks != "--"){
                // getIdentifier returns 0 when no string of that name exists, and the raw remarks
                // are then kept.
                identifier = context.resources.getIdentifier(computerDetailList[index].remarks, "string", context.packageName)
                if(identifier != 0){
                    // This overwrites remarks in the caller's own list item.
                    computerDetailList[index].remarks = context.getString(identifier)
                }
            }

            val detailViewListItems = ArrayList<DetailViewListItem>()
            // The section header is the only item built with true as its last argument.
            detailViewListItems.add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_details), "",true))
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].domainNetbiosName, context.getString(R.string.dc_mobileapp_common_domain_name), "",false))
            // The status colour goes in the third argument, where the other rows pass an empty
            // string.
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].computerLiveStatus.value,  context.getString(R.string.dc_mobileapp_common_status), computerDetailList[index].computerLiveStatus.colour, false))
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].osName, context.getString(R.string.dc_mobileapp_common_os_platform), "", false))
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].lastOperation.title, context.getString(R.string.dc_mobileapp_common_last_operation), "", false))
            detailViewListItems.add(DetailViewListItem(Utilities.timeStampConversion(computerDetailList[index].lastActionInitiatedOn), context.getString(R.string.dc_mobileapp_remoteshutdown_lastAction), "", false))
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].shutdownStatus.value,  context.getString(R.string.dc_mobileapp_remoteshutdown_status), "", false))

            detailViewListItems.add(DetailViewListItem(computerDetailList[index].remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false))
            // The resource id has no label and must stay last, because the detail activity hides
            // the last item and reads it for menu actions.
            detailViewListItems.add(DetailViewListItem(computerDetailList[index].resId, "", "", false))
            detailViewData.add(DetailViewData(computerName, detailViewListItems))
        }
        // The pages are passed through this application-wide holder, not as intent extras, and the
        // holder is filled before startActivity.
        val dcApplication = context.applicationContext as DCApplication<DetailViewData>
        dcApplication.dataHolder = detailViewData
        val intent = Intent(context, RemoteShutdownDetailActivity::class.java)
        intent.putExtra("ComputerPosition", position)
        intent.putExtra("navigationDrawerPosition", 402)
        // Users without action permission get detail_activity_menu instead of the remote shutdown
        // menu.
        if(hasActionPermission) {
            intent.putExtra("menuId", R.menu.remote_shutdown_detail_menu)
        } else {
            intent.putExtra("menuId",R.menu.detail_activity_menu)
        }

        // On tablets the screen opens without a transition animation.
        if (Utilities.isTablet(context.resources)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(intent)
    }
}
