/*
 * Records one API call's outcome, timing and network state as an engagement. asJSON flattens it
 * into a JSONObject with lowercase keys, size() measures that JSON and type() tags it API.
 */
package com.zoho.apptics.analytics.internal.api

import com.zoho.apptics.core.engage.AppticsEngagement
import com.zoho.apptics.core.engage.AppticsEngagementType
import org.json.JSONObject

/**
 * As a data class, equals and hashCode compare only apiId and method. The mutable fields declared
 * in the body are ignored, so two calls with the same id and method compare equal.
 */
internal data class Api(
    val apiId: Long,
    val method: String,
) : AppticsEngagement {
    var responseCode: Int = 0
    var responseMessage: String = ""
    var startTime: Long = 0
    var endTime: Long = 0
    var sessionStartTime: Long = 0
    var networkStatus: Int = -1
    var networkBandwidth: Int = 0
    var edge: String = ""

    override fun asJSON(): JSONObject {
        return JSONObject().apply {
            put("apiid", apiId)
            put("method", method)
            put("responsecode", responseCode)
            put("responsemessage", responseMessage)
            put("starttime", startTime)
            put("endtime", endTime)
            put("sessionstarttime", sessionStartTime)
            put("networkstatus", networkStatus)
            put("networkbandwidth", networkBandwidth)
            put("edge", edge)
        }
    }

    /**
     * Rebuilds the JSON on every call, so the size is the character count of the current field
     * values.
     */
    override fun size() = asJSON().toString().length
    override fun type(): AppticsEngagementType = AppticsEngagementType.API
}
