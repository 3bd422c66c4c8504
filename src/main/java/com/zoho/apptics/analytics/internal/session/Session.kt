/*
 * Holds one app session as an engagement record. The start time and starting battery level are
 * fixed when it is built, and the other fields are set afterwards. asJSON turns them into a flat
 * JSON object, and size measures that object.
 */
package com.zoho.apptics.analytics.internal.session

import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.AppticsEngagementType
import org.json.JSONObject

data class Session(
    val startTime: Long, val batteryIn: Int
): AppticsEngagement {

    override fun type(): AppticsEngagementType {
        return AppticsEngagementType.SESSION
    }

    var endTime: Long = 0L

    var isFirstSession: Boolean = false

    var networkStatus: Int = -1

    var networkBandwidth: Int = 0

    var orientation: Int = -1

    var edge: String = ""

    var ram: String = ""

    var rom: String = ""

    var serviceProvider: String = ""

    var batteryOut=-1

    /**
     * Size is the character count of the JSON text, so a session with no end time reports 0.
     */
    override fun size(): Int = asJSON()?.toString()?.length ?: 0

    override fun asJSON(): JSONObject? {
        // A zero start or end time means the session was never started or never ended, so nothing
        // is serialized.
        if(startTime==0L || endTime==0L)return null
        val json = JSONObject()
        json.put("firstsession", isFirstSession)
        json.put("starttime", startTime)
        json.put("endtime", endTime)
        json.put("networkstatus", networkStatus)
        json.put("networkbandwidth", networkBandwidth)
        json.put("orientation", orientation)
        json.put("edge", edge)
        json.put("ram", ram)
        json.put("rom", rom)
        json.put("serviceprovider", serviceProvider)
        json.put("batteryin", batteryIn)
        json.put("batteryout", batteryOut)
        return json
    }

}
