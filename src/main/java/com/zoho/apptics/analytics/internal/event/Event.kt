/*
 * Holds one named event within a group, with screen, timing, network and optional custom
 * properties. asJSON turns it into a JSONObject for the engagement pipeline, size() is the length
 * of that JSON text and type() marks it EVENT.
 */
package com.zoho.apptics.analytics.internal.event

import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.AppticsEngagementType
import org.json.JSONObject

/**
 * Data class equality uses only eventName and groupName, so events that differ only in timing or
 * properties compare equal.
 */
internal data class Event(
    val eventName: String,
    val groupName: String,
) : AppticsEngagement {
    var screen: String = ""
    var customProperties: JSONObject? = null
    var startTime: Long = 0L
    var endTime: Long = 0L
    var sessionStartTime: Long = 0L
    var networkStatus: Int = -1
    var networkBandwidth: Int = 0
    var edge: String = ""

    override fun asJSON(): JSONObject {
        return JSONObject().apply {
            put("event", eventName)
            put("group", groupName)
            put("screen", screen)
            put("starttime", startTime)
            put("endtime", endTime)
            put("sessionstarttime", sessionStartTime)
            put("networkstatus", networkStatus)
            put("networkbandwidth", networkBandwidth)
            put("edge", edge)
            // The customproperties key is left out entirely when customProperties is null, rather
            // than written as an empty value.
            customProperties?.let {
                put("customproperties", it)
            }
        }
    }

    override fun size() = asJSON().toString().length.toInt()

    override fun type(): AppticsEngagementType = AppticsEngagementType.EVENT
}
