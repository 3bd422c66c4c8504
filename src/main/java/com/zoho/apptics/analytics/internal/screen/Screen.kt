/*
 * Describes one screen visit: its start and end times, device state on entry (orientation,
 * battery, carrier, network) and battery on exit. asJSON flattens it for upload, size() counts its
 * JSON characters and type() marks it SCREEN.
 */
package com.zoho.apptics.analytics.internal.screen

import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.AppticsEngagementType
import org.json.JSONObject

/**
 * Equality covers only screenName, so two visits to the same screen compare equal despite
 * different times.
 */
internal data class Screen(
    val screenName: String,
) : AppticsEngagement {
    var startTime: Long = 0
    var endTime: Long = 0
    var serviceProvider: String = ""
    var networkStatus: Int = -1
    var networkBandwidth: Int = 0
    var orientation: Int = -1
    /**
     * These stay -1 unless assigned; ScreenTracker fills batteryIn on entry and batteryOut on
     * exit.
     */
    var batteryIn: Int = -1
    var batteryOut: Int = -1
    var sessionStartTime: Long = 0
    var edge: String = ""
    override fun asJSON(): JSONObject {
        return JSONObject().apply {
            put("screen", screenName)
            put("networkstatus", networkStatus)
            put("networkbandwidth", networkBandwidth)
            put("serviceprovider", serviceProvider)
            put("orientation", orientation)
            put("batteryin", batteryIn)
            put("batteryout", batteryOut)
            put("edge", edge)
            put("starttime", startTime)
            put("endtime", endTime)
            put("sessionstarttime", sessionStartTime)
        }
    }

    override fun size() = asJSON().toString().length.toInt()

    override fun type(): AppticsEngagementType = AppticsEngagementType.SCREEN
}
