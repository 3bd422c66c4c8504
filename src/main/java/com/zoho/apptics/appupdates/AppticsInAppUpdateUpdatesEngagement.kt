/*
 * Holds one update-popup engagement and serializes it to JSON. The JSON carries the action, times
 * and update id, plus the edge and network fields, which can be set after construction.
 */
package com.zoho.apptics.appupdates

import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.AppticsEngagementType

import org.json.JSONObject

class AppticsInAppUpdateUpdatesEngagement(
    private val action: String,
    private val sessionStartTime: Long,
    private val triggeredTime: Long,
    private val updateId: String,
) : AppticsEngagement {

    override fun type(): AppticsEngagementType {
        return AppticsEngagementType.APP_UPDATES_POPUP
    }


    override fun asJSON(): JSONObject? {
        // A blank action yields no JSON, so size() reports 0 for it.
        if (action.isBlank()) return null
        return JSONObject().apply {
            put("action", action)
            put("sessionstarttime", sessionStartTime)
            put("triggeredtime", triggeredTime)
            put("updateid", updateId)
            put("edge", edge)
            put("networkstatus", networkStatus)
            put("networkbandwidth", networkBandwidth)
        }
    }

    /**
     * The size is the length of the serialized JSON string, so it is recomputed on every call.
     */
    override fun size(): Int = asJSON()?.toString()?.length ?: 0
    var edge = ""
    var networkStatus = -1
    var networkBandwidth = 0
}
