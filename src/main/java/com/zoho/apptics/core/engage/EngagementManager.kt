/*
 * Declares the engagement contract: suspending checks, sync and flush, plus non-suspending
 * processing of in-memory or single engagements and custom-property splitting.
 */
package com.zoho.apptics.core.engage

import org.json.JSONObject

interface EngagementManager {
    suspend fun isEngagementDataAvailable(): Boolean
    /**
     * Callers that omit onlyLastSession get false.
     */
    suspend fun syncEngagements(onlyLastSession: Boolean = false)
    fun processInMemEngagements()
    fun processEngagement(engagement: AppticsEngagement)
    suspend fun flush()
    fun segregateCustomEventProperty(customProperties: JSONObject): JSONObject
}
