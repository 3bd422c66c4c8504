/*
 * Tracks open screens between entry and exit. processInScreen builds a Screen with entry-time
 * device state, stores it under its start timestamp and returns that key. processOutScreen must
 * later get the same key to add exit data and pass the screen to AppticsAnalytics.
 */
package com.zoho.apptics.analytics.internal.screen

import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import java.util.concurrent.ConcurrentHashMap

internal class ScreenTracker {

    /**
     * Keyed by start timestamp; a second screen entered at the same timestamp overwrites the
     * first, which is then never reported.
     */
    private val foregroundScreens = ConcurrentHashMap<Long, Screen>()
    private var currentScreen: String = ""

    fun processInScreen(screenName: String): Long {
        val timeStamp: Long = getCurrentTime()
        val screen = Screen(screenName).apply {
            startTime = timeStamp
            AppticsAnalytics.context
            serviceProvider = AppticsModule.serviceProvider
            orientation = AppticsModule.orientation.value
            batteryIn = AppticsModule.batteryLevel
            edge = AppticsModule.edgeStatus
            networkStatus = AppticsModule.networkStatus
        }
        foregroundScreens[timeStamp] = screen
        // Never cleared on exit, so getCurrentScreen keeps returning the last entered name.
        currentScreen = screenName
        return timeStamp
    }

    fun processOutScreen(screenStartTimeStamp: Long) {
        // remove returns null for an unknown or already closed key, so repeated or stray exit
        // calls do nothing.
        foregroundScreens.remove(screenStartTimeStamp)?.run {
            endTime = getCurrentTime()
            sessionStartTime = AppticsModule.sessionStartTime
            AppticsAnalytics.context
            batteryOut = AppticsModule.batteryLevel
            AppticsAnalytics.addEngagementData(this)
        }
    }

    fun getCurrentScreen() = currentScreen
}
