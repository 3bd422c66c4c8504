/*
 * Reports an ANR exit from the app's previous run. init asks the system for recent exit records of
 * this package. When the newest record is an ANR, init builds a report with StackTrace.buildANR
 * and passes it, with the exit's timestamp, to the ANR manager. buildANR reads customProperties
 * and currentActivityName back while it fills that report.
 */
package com.zoho.apptics.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.exceptions.ANRManager

import org.json.JSONObject

object AppticsANRTracker : AppticsModule() {
 
    internal var anrTrackingEnableStatus: Boolean = false

    override val moduleName: Modules
        get() = Modules.CRASH_TRACKER

    var customProperties: JSONObject? = null
        set(value) {
            // A value whose JSON text is longer than 5000 characters is dropped and the old value
            // kept; null passes, since its text is "null".
            if(value.toString().length > 5000) {
                return
            }
            field = value
        }

    private val anrManagerController: ANRManager by lazy { anrManager }

    override val moduleAppLifeCycle = null

    override val moduleActivityLifeCycle = null

    override val moduleFragmentLifeCycle = null

    override fun onInit() {
    }

    internal fun init(context: Context) {
        DebugLogger.debug("AppticsCrashTracker - ANR has been initialized.")
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Pid 0 matches every process of the package; at most 10 records come back, newest first.
        val infoList =
            activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 10)
        if (infoList.isNotEmpty()) {
            val anrInfo = infoList[0]
            if (anrInfo.reason == ApplicationExitInfo.REASON_ANR) {
                DebugLogger.debug("AppticsCrashTracker - ANR captured.")
                val stackTraces = StackTrace.buildANR(anrInfo, timestamp = anrInfo.timestamp, anrInfo.description)
                anrManagerController.recordANR(stackTraces, anrInfo.timestamp)
            }
        }
    }

    val currentActivityName get() = currentActivity?.javaClass?.canonicalName ?: ""

    public fun enableANRTracking() {
        anrTrackingEnableStatus = true
    }
}
