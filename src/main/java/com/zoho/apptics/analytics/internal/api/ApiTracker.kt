/*
 * Measures the duration of tracked API calls. startApi records the start time and network state
 * and returns a key. stopApi looks that key up, adds the response code, end time and session
 * start, and hands the call to AppticsAnalytics as an engagement.
 */
package com.zoho.apptics.analytics.internal.api

import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import java.util.concurrent.ConcurrentHashMap

internal class ApiTracker {

    /**
     * Calls in flight, keyed by their start timestamp (bumped while taken).
     */
    private val runningApis = ConcurrentHashMap<Long, Api>()

    /**
     * The returned key is the handle that stopApi needs.
     */
    fun startApi(apiId: Long, method: String): Long {
        val timeStamp = getCurrentTime()
        val api = Api(apiId, method).apply {
            startTime = timeStamp
            networkStatus = AppticsModule.networkStatus
            edge = AppticsModule.edgeStatus
        }
        var key = timeStamp
        // putIfAbsent claims keys atomically: if two calls start at 1000 ms, the first gets 1000
        // and the second 1001.
        while (runningApis.putIfAbsent(key, api) != null) key++
        return key
    }

    fun stopApi(apiStartTimeStamp: Long, responseCode: Int) {
        // An unknown or already stopped key removes nothing, so nothing is recorded.
        runningApis.remove(apiStartTimeStamp)?.run {
            this.responseCode = responseCode
            endTime = getCurrentTime()
            sessionStartTime = AppticsModule.sessionStartTime
            AppticsAnalytics.addEngagementData(this)
        }
    }
}
