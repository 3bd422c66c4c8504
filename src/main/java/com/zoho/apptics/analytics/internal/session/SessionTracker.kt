/*
 * Keeps one current Session in memory. startSession builds it from values held in AppticsModule.
 * endSession stamps the end time, first-session flag and closing battery level, passes the session
 * to AppticsAnalytics and saves its start time under "lastOpened". isFirstOpened reads that same
 * key, so the flag is set before the key is overwritten.
 */
package com.zoho.apptics.analytics.internal.session

import android.content.SharedPreferences
import androidx.core.content.edit
import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.getCurrentTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SessionTracker(private val preferences: SharedPreferences) {

    private var session: Session? = null

    fun startSession() {
        // Without a recorded start time no session is built, and any earlier session stays
        // current.
        if (AppticsModule.sessionStartTime == 0L) return
        session = Session(
            AppticsModule.sessionStartTime, AppticsModule.batteryLevel
        ).apply {
            ram = AppticsModule.totalRAM
            serviceProvider = AppticsModule.serviceProvider
            orientation = AppticsModule.orientation.value
            edge = AppticsModule.edgeStatus
            networkStatus = AppticsModule.networkStatus
            rom=AppticsModule.ROM
        }
    }

    fun getCurrentSession():Session? = session

    fun endSession() {
        session?.also {
            it.endTime = getCurrentTime()
            it.isFirstSession = isFirstOpened()
            it.batteryOut = AppticsModule.batteryLevel
            AppticsAnalytics.addEngagementData(it)
            preferences.edit { putLong("lastOpened", it.startTime) }
        }
    }

    private fun isFirstOpened(): Boolean {
        val lastOpened = preferences.getLong("lastOpened", 0L)
        // Once the app has been opened before, only a change of day counts as a first open. The
        // two instants are compared as yyyyMMdd strings in the AppticsModule time zone, and a null
        // zone gives false.
        if (lastOpened != 0L) { //If not first open and first open on that day
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
            AppticsModule.timeZoneString?.let { timeZoneString ->
                sdf.timeZone = TimeZone.getTimeZone(timeZoneString)
                if (sdf.format(Date(lastOpened)) != sdf.format(Date(System.currentTimeMillis())))
                    return true
            }
            return false
        }
        return true
    }





}
