/*
 * Shows the detail pages of Wake-on-LAN computers and sends a wake request for the page being
 * viewed. Each page's last item holds the resource id, as WolDetailWrapper appends it. unWrap
 * hides that item, and the wol menu action reads it back from the unmodified detailViewData.
 */
package com.calvodex.desktopcentral.tools.wol

import android.content.Context
import android.view.MenuItem
import android.widget.ListAdapter

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Framework.DetailActivity
import com.calvodex.desktopcentral.tools.ToolsActionClass
import com.calvodex.remoteaccessplus.R

class WolDetailActivity : DetailActivity() {
    override fun unWrap() {
        for (index in 0.. detailViewData.size - 1){
            // The list is copied so removing the id item leaves detailViewData intact for
            // onOptionsItemSelected to read later.
            val detailViewList = ArrayList(detailViewData[index].detailViewListItems)
            // The last item carries the resource id and is not displayed
            detailViewList.removeAt(detailViewList.size-1)
            listView[index].adapter = DetailViewAdapter(this, detailViewList)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==R.id.wol){
            // The set holds only the resource id of the page at currentPosition.
            val uniqueResourses = HashSet<String>()
            val detailViewList =  detailViewData.get(currentPosition).detailViewListItems
            uniqueResourses.add(detailViewList[detailViewList.size-1].value)
            ToolsActionClass.onWolAction(this, uniqueResourses)
        }
        // The base class still runs for every item, including wol.
        return super.onOptionsItemSelected(item)
    }

    override fun isRootNavigationActivity(): Boolean {
        return false
    }
}
