/*
 * Runs the server discovery and server-info requests and reads a cached build number from shared
 * preferences. doServerAPICall turns the discovery response into ServerDiscoverData, saves its
 * login data, and saves server data only when a "discover" key is present. It then starts
 * analytics and passes the parsed data to success. On the two API-version errors it calls itself
 * again with the other version flag. doServerInfoApiCall reads only the server data from the
 * server-info endpoint, then saves it and starts analytics in the same way.
 */
@file:JvmName("ServerDiscoverDataKt")

package com.calvodex.desktopcentral.Common.Data.LogIn

import android.app.Application
import android.content.Context
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONObject
import java.util.HashMap

/**
 * Returns the stored build number as an Int, or null when the stored string is absent or empty; a
 * stored value such as "abc" makes toInt throw NumberFormatException.
 */
fun getBuildNumber(context: Context): Int? {
    val buildNumber = SharedPrefHelper.getInstance(context).getString(
        context.getString(R.string.build_number),
        ""
    )
    if (buildNumber != null) {
        if (buildNumber.isNotEmpty())
            return buildNumber.toInt()
    }
    return null
}

fun isBuildNumberAvailable(context: Context): Boolean {
    return getBuildNumber(context) != null
}

/**
 * @param serverDataNotFound Invoked when the response carries no discover data.
 */
fun doServerAPICall(
    context: Application,
    success: ((data: ServerDiscoverData) -> Unit)?,
    failure: ((errorObject: ErrorObject) -> Unit)?,
    serverDataNotFound: (() -> Unit)?,
    useLatestApiVersion: Boolean = true
) {
    NetworkConnection.getInstance(context)
        .getRequestServerSettings(object : API {
            override fun success(json: JSONObject) {
                val data = ServerDiscoverData(json)
                data.loginData?.saveLoginData(context)
                // Login data is saved before this check, so it is kept even when discover data is
                // missing, and success fires after either branch.
                if (!json.has("discover")) {
                    serverDataNotFound?.invoke()
                    TrackingService.addEvent(ZAEvents.server_settings.server_data_not_found)
                } else {
                    data.serverData?.saveServerData(context)
                    TrackingService.addEvent(ZAEvents.server_settings.server_data_saved)
                    // When server data is absent, analytics tracking defaults to on.
                    Utilities.janalyticsInit(context, data.serverData?.jAnalyticsTracking ?: true)
                }
                TrackingService.addEvent(ZAEvents.server_settings.server_discover_api_success)
                success?.invoke(data)
            }

            override fun error(errorObject: ErrorObject) {
                // Retries pass null for serverDataNotFound, so a retried call never invokes it.
                // The version-above-supported error retries with useLatestApiVersion false, and
                // the not-supported error retries with true.
                when (errorObject) {
                    ErrorObject.API_ERROR_VERSION_ABOVE_SUPPORTED -> {
                        doServerAPICall(context, success, failure,null,false)
                    }
                    ErrorObject.API_VERSION_NOT_SUPPORTED -> {
                        doServerAPICall(context, success, failure,null,true)
                    }
                    else -> {
                        failure?.invoke(errorObject)
                    }
                }
            }

        }, useLatestApiVersion)
}

fun doServerInfoApiCall(
    context: Application,
    success: ((data: ServerData) -> Unit)?,
    failure: ((errorObject: ErrorObject) -> Unit)?
){
    NetworkConnection.getInstance(context)
        .sendActionRequest(Enums.RequestMethod.GET,
            object : API {
                override fun success(json: JSONObject) {
                    // The server data sits two levels deep, under "serverinfo" and then
                    // "server_data".
                    val data = ServerData(json.optJSONObject("serverinfo").optJSONObject("server_data"))
                    data.saveServerData(context)
                    Utilities.janalyticsInit(context, data.jAnalyticsTracking)
                    success?.invoke(data)
                }
                override fun error(errorObject: ErrorObject) {
                    failure?.invoke(errorObject)
                }
            }, "desktop/serverinfo", HashMap(), false, false)
}
