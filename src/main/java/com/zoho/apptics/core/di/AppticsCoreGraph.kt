/*
 * Holds the process-wide Apptics objects in one singleton. appContext must be assigned before
 * anything else is read, because every lazy member reaches it, either directly or through
 * preferences. The device tracking state is built once and shared by the engagement manager and
 * the logs manager, so one usage-tracking choice governs both. Log writes go through a single
 * mutex, so coroutines that log at the same time append whole lines one at a time.
 */
package com.zoho.apptics.core.di

import android.content.Context

import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.engage.EngagementManager
import com.zoho.apptics.core.engage.LocalEngagementManager
import com.zoho.apptics.core.moduleupdates.AppticsModuleUpdates
import com.zoho.apptics.core.remotelogging.RemoteLogsManager

import java.io.File

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The objects Apptics modules share, created on first use from the application context.
 */
object AppticsCoreGraph {

    private const val LOG_FILE_THRESHOLD = 200000L

    /**
     * Reading it, or any lazy member that uses it, before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * Lets callers check that the context is set before they touch the lazy members.
     */
    fun isInitialized() = ::appContext.isInitialized

    /**
     * This one private preferences file also holds the logs switch, under isLogsTrackingEnabled.
     */
    private val preferences by lazy {
        appContext.getSharedPreferences("apptics_core", Context.MODE_PRIVATE)
    }

    /**
     * The service that brings the modules' configurations (update panel, remote config) from the
     * Apptics server; Apptics.init sets it and dispatches the session's update. Without it, modules
     * fall back to what they stored.
     */
    var appticsModuleUpdates: AppticsModuleUpdates? = null

    val appticsDeviceTrackingState by lazy { AppticsDeviceTrackingState(preferences) }

    val engagementManager: EngagementManager by lazy { LocalEngagementManager(appContext, appticsDeviceTrackingState) }

    /**
     * Keeps the logs in the app's cache ("apptics-logs/current.txt", one JSON object a line) while
     * logging is on; they stay on the device, since this build has no Apptics server to send them
     * to.
     */
    val remoteLogsManager: RemoteLogsManager by lazy {
        object : RemoteLogsManager {
            private val logMutex = Mutex()
            private val logFile by lazy { File(File(appContext.cacheDir, "apptics-logs").apply { mkdirs() }, "current.txt") }

            /**
             * Reads true only when usage tracking is on and the switch is set, so setting true
             * while usage tracking is off still reads false; the setter writes asynchronously
             * through apply.
             */
            override var isEnabled: Boolean
                get() = appticsDeviceTrackingState.isUsageTrackingEnabled() && preferences.getBoolean("isLogsTrackingEnabled", false)
                set(value) = preferences.edit().putBoolean("isLogsTrackingEnabled", value).apply()

            override suspend fun addLog(logJson: String) {
                logMutex.withLock {
                    // Like the Apptics log files, the file is capped at about 200000 bytes: a full
                    // file is started afresh.
                    if (logFile.length() >= LOG_FILE_THRESHOLD) logFile.delete()
                    logFile.appendText(logJson + "\n")
                }
            }

            override suspend fun syncLogs() {}
        }
    }
}
