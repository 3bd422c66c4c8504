/*
 * Orders JSON objects in ascending order by the integer stored under key, for sorting calls that
 * take a Comparator.
 */
package com.calvodex.desktopcentral.mdm.common

import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.zanalytics.ZAEvents
import java.util.Comparator
import org.json.JSONObject

class SortJSONArray(var key: String) : Comparator<JSONObject> {
    override fun compare(p0: JSONObject?, p1: JSONObject?): Int {
        // Any failure, such as a null object or a missing or non-integer value, is recorded as a
        // tracking event, and the pair is then treated as equal.
        try {
            val valA = p0?.getInt(key)!!
            val valB = p1?.getInt(key)!!
            return if (valA > valB) {
                1
            } else {
                if (p0?.getInt(key)!! < p1?.getInt(key)!!) -1 else 0
            }
        } catch (e: Exception) {
            TrackingService.addEvent(ZAEvents.MDM.device_command_history_fetch_failure,hashMapOf("SortJSONArray-Ex" to e.toString()))
        }
        return 0
    }
}
