/*
 * Turns a list of computer agent records into the pages of a multi-page detail view and opens the
 * detail screen at the chosen record. For each record it resolves the remarks text from a string
 * resource name, then builds one page of label/value rows under an agent header and a computer
 * header. The full page list goes on the application's dataHolder instead of into the intent, so
 * it must be set before startActivity runs. The intent carries only the start position, permission
 * flag, per-page install statuses and menu resource. All of this runs inside the constructor, so
 * creating the object is what launches the screen.
 */
package com.calvodex.desktopcentral.som.computer

import android.content.Context
import android.content.Intent
import com.calvodex.desktopcentral.Common.Data.DetailViewData
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.DCApplication
import com.calvodex.desktopcentral.som.computer.data.SomComputerData
import com.calvodex.remoteaccessplus.R

class SomComputerDetailWrapper(
        context: Context, computerDetailList: ArrayList<SomComputerData>, position: Int, hasActionPermission: Boolean
) {

    /**
     * The constructor does all the work and keeps no fields; position is the index into
     * computerDetailList the screen opens at, and hasActionPermission sets both the write flag and
     * which menu resource is passed.
     */
    init {
        val detailViewList = ArrayList<DetailViewData>()
        for (i in computerDetailList.indices) {
            // A remarks value of "--" is left as it is; any other value is treated as the name of
            // a string resource and looked up in this package.
            if (computerDetailList[i].remarks != "--") {
                val resId = context.resources.getIdentifier(computerDetailList[i].remarks, "string", context.packageName)
                // getIdentifier returns 0 when no resource has that name, and then the raw remarks
                // text stays; otherwise the record's remarks field itself is overwritten, so the
                // caller's list is changed too.
                if (resId != 0)
                    computerDetailList[i].remarks = context.getString(resId)
            }

            // Each DetailViewListItem takes value, label, colour and a header flag; rows with an
            // empty value and a true flag are the section titles, and an empty colour string is
            // passed wherever a row has no status colour.
            val detailViewListItems = ArrayList<DetailViewListItem>().apply {
                // Agent Details
                add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_som_comp_agent_details), "", true))
                add(DetailViewListItem(computerDetailList[i].agentVersion, context.getString(R.string.dc_mobileapp_common_version), "", false))
                // The text shown is realInstallationStatus, while the colour comes from the
                // separate installationStatus code through Enums().dsStatusColor.
                add(DetailViewListItem(computerDetailList[i].realInstallationStatus, context.getString(R.string.dc_mobileapp_common_status), Enums().dsStatusColor(computerDetailList[i].installationStatus), false))
                add(DetailViewListItem(computerDetailList[i].remarks, context.getString(R.string.dc_mobileapp_common_remarks), "", false))
                add(DetailViewListItem(computerDetailList[i].agentLastContactTime, context.getString(R.string.dc_mobileapp_common_last_contact), "", false))
                add(DetailViewListItem(computerDetailList[i].agentInstalledOn, context.getString(R.string.dc_mobileapp_som_comp_installed_at), "", false))
                add(DetailViewListItem(computerDetailList[i].agentUpgradedOn, context.getString(R.string.dc_mobileapp_som_comp_upgraded_at), "", false))
                add(DetailViewListItem(computerDetailList[i].agentUninstalledOn, context.getString(R.string.dc_mobileapp_som_comp_uninstall_at), "", false))

                // Computer Details
                add(DetailViewListItem("", context.getString(R.string.dc_mobileapp_common_comp_details), "", true))
                add(DetailViewListItem(computerDetailList[i].computerLiveStatus.value, context.getString(R.string.dc_mobileapp_common_live_status), computerDetailList[i].computerLiveStatus.colour, false))
                add(DetailViewListItem(computerDetailList[i].resourceName, context.getString(R.string.dc_mobileapp_common_computer), "", false))
                add(DetailViewListItem(computerDetailList[i].agentLoggedOnUsers, context.getString(R.string.dc_mobileapp_rc_logged_on_users), "", false))
                add(DetailViewListItem(computerDetailList[i].domainNetBiosName, context.getString(R.string.dc_mobileapp_common_domain), "", false))
                add(DetailViewListItem(computerDetailList[i].branchOfficeName, context.getString(R.string.dc_mobileapp_som_remoteffice_title), "", false))
                add(DetailViewListItem(computerDetailList[i].ipAddress, context.getString(R.string.dc_mobileapp_common_ip_address), "", false))
                add(DetailViewListItem(computerDetailList[i].macAddress, context.getString(R.string.dc_mobileapp_common_mac_address), "", false))
                add(DetailViewListItem(computerDetailList[i].osPlatformName, context.getString(R.string.dc_mobileapp_common_platform), "", false))
                add(DetailViewListItem(computerDetailList[i].osName, context.getString(R.string.dc_mobileapp_common_os_name), "", false))
                add(DetailViewListItem(computerDetailList[i].osVersion, context.getString(R.string.dc_mobileapp_common_osversion), "", false))
                add(DetailViewListItem(computerDetailList[i].servicePack, context.getString(R.string.dc_mobileapp_common_service_pack), "", false))
                add(DetailViewListItem(computerDetailList[i].owner, context.getString(R.string.dc_mobileapp_common_owner), "", false))
                add(DetailViewListItem(computerDetailList[i].ownerEmailId, context.getString(R.string.dc_mobileapp_common_owner_email), "", false))
                add(DetailViewListItem(computerDetailList[i].location, context.getString(R.string.dc_mobileapp_common_location), "", false))
                // The last row carries resourceId with an empty label, so every page's items end
                // with the record's id at the same position.
                add(DetailViewListItem(computerDetailList[i].resourceId, "", "", false))
            }
            // Pages are added in the same order as computerDetailList, so position and the
            // install-status extra both index the same records; each page's title is the resource
            // name.
            detailViewList.add(DetailViewData(computerDetailList[i].resourceName, detailViewListItems))
        }
        (context.applicationContext as DCApplication<DetailViewData>).dataHolder = detailViewList

        // The dataHolder was assigned just above, before the activity starts, because the page
        // list reaches the detail screen only through the application object and not through these
        // extras.
        val intent = Intent(context, SomComputerDetailActivity::class.java).apply {
            putExtra("ComputerPosition", position)
            putExtra("navigationDrawerPosition", 102)
            putExtra("som_write_permission", hasActionPermission)
            // Each page's agent status, so the menu offers the action of the computer shown.
            putStringArrayListExtra("som_comp_install_status", ArrayList(computerDetailList.map { it.installationStatus }))
            if (hasActionPermission)
                putExtra("menuId", R.menu.som_computer_detail_menu)
            else
                putExtra("menuId", R.menu.detail_activity_menu)
        }

        // On tablets the transition animation is turned off with FLAG_ACTIVITY_NO_ANIMATION; on
        // phones the default transition is kept.
        if (Utilities.isTablet(context.resources)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(intent)
    }

}
