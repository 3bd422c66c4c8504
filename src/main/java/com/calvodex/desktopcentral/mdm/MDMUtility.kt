/*
 * Static helpers for the MDM code: a module check based on BuildConfigConstants, formatting of
 * epoch-millisecond times, Google Play services probes, and packing a coordinate pair into JSON
 * text. The helpers share no state and can be called in any order.
 */
package com.calvodex.desktopcentral.mdm

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.zanalytics.ZAEvents
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class MDMUtility {

    companion object {

        @JvmStatic
        fun checkForMDMModule(context: Context): Boolean {
            val isDC = BuildConfigConstants.isDC(context)
            val isDCMSP = BuildConfigConstants.isDCMSP(context)
            if (isDC || isDCMSP)
                return true
            return false
        }

        fun timeStamp(longTime: Long): String {
            val date = Date(longTime)
            // The pattern uses a 12-hour clock with an AM/PM marker and the device's default
            // locale and time zone, so the same millisecond value prints differently on different
            // devices. A new formatter is built on every call.
            val serverDateFormatter = SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.getDefault())
            return serverDateFormatter.format(date)
        }

        fun checkGooglePlayServiceIsPresent(context: Context): Boolean {
            val status = GoogleApiAvailability.getInstance()
            // Only SERVICE_MISSING counts as absent, so an outdated, disabled or invalid install
            // still returns true here.
            return status.isGooglePlayServicesAvailable(context) != ConnectionResult.SERVICE_MISSING
        }

        fun checkGooglePlayServicesEnabled(context: Context): Boolean {
            val status = GoogleApiAvailability.getInstance()
            // This check is stricter than the presence check, because only SUCCESS passes. It also
            // records an enabled or disabled tracking event on every call.
            if (status.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Enabled)
                return true
            }

            TrackingService.addEvent(ZAEvents.Play_Services.Google_Play_Services_Disabled)
            return false
        }

        fun getJSONObjectToString(lat:Double,lon:Double): String{
            val jsonObject = JSONObject()
            // Keys are written in insertion order, so (12.5, 77.25) yields
            // {"lat":12.5,"lon":77.25}. JSONObject.put throws JSONException for NaN or infinite
            // doubles.
            jsonObject.put("lat",lat)
            jsonObject.put("lon",lon)
            return jsonObject.toString()
        }

    }
}
