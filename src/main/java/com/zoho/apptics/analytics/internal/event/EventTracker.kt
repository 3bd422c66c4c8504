/*
 * Turns a named event into an engagement and hands it to AppticsAnalytics straight away.
 */
package com.zoho.apptics.analytics.internal.event

import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.analytics.internal.screen.ScreenTracker
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import org.json.JSONObject

internal class EventTracker(private val screenTracker: ScreenTracker) {

    /**
     * Records the event on the screen last entered, at the current time.
     */
    fun registerEvent(eventName: String, groupName: String, customProperty: JSONObject?) {
        val timeStamp = getCurrentTime()
        val event = Event(eventName, groupName).apply {
            // The screen is captured when the event is registered, not when the engagement is
            // later processed.
            screen = screenTracker.getCurrentScreen()
            customProperties = customProperty
            startTime = timeStamp
            // Start and end share one timestamp, so an event has zero duration; session, network
            // and mobile-network type are also read at this moment.
            endTime = timeStamp
            sessionStartTime = AppticsModule.sessionStartTime
            networkStatus = AppticsModule.networkStatus
            edge = AppticsModule.edgeStatus
        }
        AppticsAnalytics.addEngagementData(event)
    }
}
