/*
 * Builds Paging 3 LiveData streams of computer list rows, and turns server JSON and data model
 * objects into ListItemDetails rows for display. Every pager uses the same config: pages of 25, a
 * prefetch distance of 15 and no placeholders. The paging sources report totals through the
 * computersCount callback. The JSON parser picks icons and backgrounds with the drawable mapping
 * helpers, and reverse helpers recover platform and live status from those drawable ids.
 * Permission checks choose the paging source and decide whether row actions are allowed.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.permission.UserPermission
import com.calvodex.remoteaccessplus.ui.computers.datasource.ApprovalPendingDevicesPagingDataSource
import com.calvodex.remoteaccessplus.ui.computers.datasource.ComputersPagingSource
import com.calvodex.remoteaccessplus.ui.computers.datasource.FavouriteDevicesPagingDataSource
import com.calvodex.remoteaccessplus.ui.computers.datasource.SOMComputersPagingDataSource
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.som.datamodel.computer.api1_3.Computer
import com.calvodex.uem.framework.som.datamodel.waitingforapproval.ComputerInfo
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RapComputerData
import com.calvodex.uem.uisdk.dto.ListItemDetails

import org.json.JSONObject

object ComputerListUtil {
    fun getComputersPagingData(
        context: Context, isToolsRDSReadPermission: Boolean,
        searchQuery: String?, filters: ComputerFilters?, computersCount: (Int) -> Unit
    ): LiveData<PagingData<ListItemDetails>> {
        // Users with READ on TOOLS get ComputersPagingSource, which also takes the context and the
        // RDS read flag; every other user gets the SOM source, which takes only search, filters
        // and the count callback.
        if (UserPermission.checkUserPermission(UserPermission.Permission.READ, UserPermission.Module.TOOLS)) {
            // The factory lambda runs again whenever the Pager needs a fresh source, but it reuses
            // the query and filters captured here, so a new search needs a new call.
            return Pager(PagingConfig(pageSize = 25, prefetchDistance = 15, enablePlaceholders = false),
                pagingSourceFactory = { ComputersPagingSource(context, isToolsRDSReadPermission,
                searchQuery, filters, computersCount)}).liveData
        } else { // For SOM users
            return Pager(
                PagingConfig(pageSize = 25, prefetchDistance = 15, enablePlaceholders = false),
                pagingSourceFactory = { SOMComputersPagingDataSource(searchQuery, filters, computersCount) }).liveData
        }
    }

    fun getApprovalWaitingDevicesPagingData(
        searchString: String?, deviceFilters: ComputerFilters?, computersCount: (Int) -> Unit
    ): LiveData<PagingData<ListItemDetails>> {
        // Rows waiting for approval use the same paging config as the main list, with their own
        // search and filters.
        return Pager(PagingConfig(pageSize = 25, prefetchDistance = 15, enablePlaceholders = false),
            pagingSourceFactory = { ApprovalPendingDevicesPagingDataSource(
                searchString, deviceFilters, computersCount)}).liveData
    }

    /**
     * The favourites source gets no search, filters or count callback, so this stream does not
     * change with user input.
     */
    fun getFavouriteDevicesPagingData(): LiveData<PagingData<ListItemDetails>> {
        return Pager(PagingConfig(pageSize = 25, prefetchDistance = 15, enablePlaceholders = false),
            pagingSourceFactory = { FavouriteDevicesPagingDataSource() }).liveData
    }

    /**
     * Reads message_response.computers and builds one row per element; the flag switches the keys
     * read for domain, resource id and platform id. A missing message_response or computers array
     * gives an empty list, and so does any exception, which also drops rows already parsed.
     */
    fun parseResourcesResponse(jsonObject: JSONObject, isRemoteControlComputersEndpoint: Boolean = false): List<ListItemDetails> {
        return try {
            val messageObject = jsonObject.optJSONObject("message_response")
            val result = mutableListOf<ListItemDetails>()

            if (messageObject != null) {
                val computers = messageObject.optJSONArray("computers")
                computers?.let {
                    var i = 0
                    val length = it.length()
                    while (i < length) {
                        // getJSONObject throws on a non-object element instead of returning null,
                        // so one bad element ends the whole parse in the catch.
                        it.getJSONObject(i)?.apply {
                            val computerName = optString("resource_name")
                            val loggedOnUser = optString("agent_logged_on_users")
                            // optString gives an empty string for absent keys, so the subtitle can
                            // show empty sides around the separator.
                            val domain =
                                if (isRemoteControlComputersEndpoint) optString("client_domain") else optString("domain_netbios_name")
                            val resourceID =
                                if (isRemoteControlComputersEndpoint) optString("managedcomputer.resource_id") else optString(
                                    "resource_id"
                                )
                            // A missing computer_live_status passes "3" to the lookup, and a null
                            // lookup result falls back to UNKNOWN.
                            val liveStatus = LiveStatus.setLiveStatusByID(
                                optString(
                                    "computer_live_status", "3"
                                )
                            ) ?: LiveStatus.UNKNOWN
                            // A missing platform key passes 0; any result that is not WINDOWS, MAC
                            // or LINUX later gets the Windows icon.
                            val osPlatform = OSPlatformType.setOSPlatformTypeByID(
                                optInt(
                                    if (isRemoteControlComputersEndpoint) {
                                        "os_platform_id"
                                    } else {
                                        "os_platform"
                                    }, 0
                                )
                            )

                            // Readers of this bundle must use these exact keys; an absent numeric
                            // field is stored as 0.
                            val bundle = Bundle()
                            bundle.putString("Username", loggedOnUser)
                            bundle.putInt(
                                "MeetingStatus", optInt("meeting_status")
                            )
                            bundle.putLong("Userid", optLong("login_id"))
                            bundle.putInt(
                                "AgentInstallationStatus",
                                optInt("installation_status")
                            )


                            // The subtitle joins user and domain, e.g. "admin" and "WORKGROUP"
                            // give "admin | WORKGROUP".
                            result.add(
                                ListItemDetails(
                                    computerName,
                                    "$loggedOnUser | $domain",
                                    getPlatformImageForCell(osPlatform),
                                    resourceID = resourceID,
                                    statusBackground = getBackgroundImg(liveStatus),
                                    bundle = bundle
                                )
                            )
                        }
                        i++
                    }
                }
            }
            result
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Null and unmatched platforms share the Windows icon, so getPlatformFromIcon reads them back
     * as WINDOWS, not null.
     */
    fun getPlatformImageForCell(platform: OSPlatformType?): Int {
        return when (platform) {
            OSPlatformType.WINDOWS -> R.drawable.windows_list_icon
            OSPlatformType.MAC -> R.drawable.apple_list_icon
            OSPlatformType.LINUX -> R.drawable.linux_list_icon
            else -> R.drawable.windows_list_icon
        }
    }

    /**
     * Inverse of getPlatformImageForCell; a null or unlisted id gives null.
     */
    fun getPlatformFromIcon(icon: Int?): OSPlatformType? {
        return when(icon) {
            R.drawable.windows_list_icon -> OSPlatformType.WINDOWS
            R.drawable.apple_list_icon -> OSPlatformType.MAC
            R.drawable.linux_list_icon -> OSPlatformType.LINUX
            else -> null
        }
    }

    /**
     * Null and unlisted statuses share the UNKNOWN background.
     */
    fun getBackgroundImg(liveStatus: LiveStatus?): Int {
        return when (liveStatus) {
            LiveStatus.LIVE -> R.drawable.common_list_cell_live
            LiveStatus.DOWN -> R.drawable.common_list_cell_down
            LiveStatus.UNKNOWN -> R.drawable.common_list_cell_bg
            else -> R.drawable.common_list_cell_bg
        }
    }

    /**
     * Inverse of getBackgroundImg; any unlisted id or null gives UNKNOWN, so this never returns
     * null.
     */
    fun getLiveStatusFromImage(image: Int?): LiveStatus {
        return when (image) {
            R.drawable.common_list_cell_live -> LiveStatus.LIVE
            R.drawable.common_list_cell_down -> LiveStatus.DOWN
            R.drawable.common_list_cell_bg ,null -> LiveStatus.UNKNOWN
            else -> LiveStatus.UNKNOWN
        }
    }

    /**
     * For SOM computers the secondary text is the IP address alone.
     */
    fun getSecondaryTextFromResponse(system: Computer): String? {
        return system.ipAddress
    }
    /**
     * With an approval status this gives "domain | status name"; without one it returns domainName
     * as is, which may be null.
     */
    fun getSecondaryTextFromResponse(resourceData: ComputerInfo): String? {
        val domainName = resourceData.domainName
        val approvalStatus = resourceData.computerApprovalStatus
        return if (approvalStatus != null) {
            "$domainName | ${approvalStatus.statusName}"
        } else {
            domainName
        }
    }
    /**
     * Only an empty IP is shown as "--", e.g. domain "CORP" with IP "" gives "CORP | --".
     */
    fun getSecondaryTextFromResponse(resourceData: RapComputerData?): String {
        val domainName = resourceData?.domainName
        val ipAddress = resourceData?.ipAddress

        return "$domainName | ${if (ipAddress?.isEmpty() == true) "--" else ipAddress}"
    }
    /**
     * Actions are allowed with WRITE on any one of the four modules; the checks run left to right
     * and stop at the first grant.
     */
    fun checkIfUserHasActionPermission(): Boolean{
        return UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOL_RDS) ||
               UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS) ||
               UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.TOOLS_COMMON) ||
               UserPermission.checkUserPermission(UserPermission.Permission.WRITE, UserPermission.Module.SOM)
    }

}
