/*
 * Reads the Android and iOS device counts from a JSON summary, using 0 for any value that
 * Utilities.isParsableInt rejects, and returns the same instance so the call can be chained.
 */
package com.calvodex.desktopcentral.mdm.summary

import android.util.Log
import com.calvodex.desktopcentral.Common.Utilities
import org.json.JSONObject

class MDMSummaryData {
    @JvmField
    var androidDevices = 0
    @JvmField
    var iOSDevices = 0

    fun parseJSON(jsonObject: JSONObject) : MDMSummaryData {
        try {
            androidDevices = if (Utilities.isParsableInt(jsonObject.optString("Android"))){
                jsonObject.optString("Android").toInt()
            } else {
                0
            }
            iOSDevices = if (Utilities.isParsableInt(jsonObject.optString("iOS"))){
                jsonObject.optString("iOS").toInt()}
            else {
                0
            }
        } catch (e: Exception) {
            // On an exception nothing is rethrown, so a count set before the failure stays set.
            Log.d("Exc-MDMSummaryData", e.toString())
        }
        return this
    }


}
