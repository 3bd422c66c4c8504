/*
 * Shows the detail screen for one remote shutdown computer, paging over the list that
 * RemoteShutdownDetailWrapper stores. Menu selections run a tools action on the shown computer's
 * resource id.
 */
package com.calvodex.desktopcentral.tools.remoteshutdown

import android.view.MenuItem
import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.zoho.zanalytics.ZAEvents

class RemoteShutdownDetailActivity : DetailActivity() {
    override fun isRootNavigationActivity(): Boolean = false

    override fun unWrap() {
        for (index in detailViewData.indices) {
            TrackingService.addEvent(ZAEvents.Funnel_Tools.In_Remote_Shutdown_Detail_Activity);
            // The last item carries the resource id and is not displayed
            val detailViewListItemsTemp = ArrayList(detailViewData[index].detailViewListItems)
            // A copy is trimmed, so the shared list keeps its last item, which
            // onOptionsItemSelected still reads.
            detailViewListItemsTemp.removeAt(detailViewListItemsTemp.size - 1)
            listView[index].adapter = DetailViewAdapter(this, detailViewListItemsTemp)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectedMenuItem = item.title.toString()
        val remoteShutdownComputerResIDS = HashSet<String>()
        val detailViewListItems = detailViewData[currentPosition].detailViewListItems
        // The resource id is the final item of the current page's list, as the wrapper builds it.
        remoteShutdownComputerResIDS.add(detailViewListItems[detailViewListItems.size - 1].value)
        // The item title is mapped to a ToolsAction type and applied to a one-element set.
        ToolsActionClass.onToolsAction(this, Enums.ToolsAction.getActionType(selectedMenuItem,this), remoteShutdownComputerResIDS)
        return super.onOptionsItemSelected(item)
    }
}
