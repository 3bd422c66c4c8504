/*
 * Defines the shape every Apptics module follows and the process-wide state the modules share.
 * Subclasses name themselves with Modules and may supply app, activity and fragment lifecycle
 * listeners, and initModule runs their onInit. The companion holds the module registry, listener
 * lists, theme and locale settings and session data. It also reads device facts such as network,
 * orientation, memory and storage straight from system services on every access, through
 * AppticsCoreGraph.appContext, which must be set first.
 */
package com.zoho.apptics.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.app.ActivityManager
import android.telephony.TelephonyManager

import androidx.annotation.StyleRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener
import com.zoho.apptics.core.lifecycle.AppLifeCycleListener
import com.zoho.apptics.core.lifecycle.FragmentLifeCycleListener
import com.zoho.apptics.core.remotelogging.RemoteLogsManager

import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * Base of every Apptics module (analytics, crash, updates, logger...): its name, its lifecycle
 * listeners and the shared settings and registry of modules.
 */
abstract class AppticsModule {

    /**
     * Identifies a module through moduleName; AnalyticsModuleImpl reports ANALYTICS and
     * AppUpdateModuleImpl reports IN_APP_UPDATE.
     */
    enum class Modules {
        ANALYTICS,
        CRASH_TRACKER,
        IN_APP_FEEDBACK,
        IN_APP_UPDATE,
        IN_APP_RATING,
        REMOTE_CONFIG,
        CROSS_PROMOTION,
        LOGGER
    }

    /**
     * value is the number reported for the orientation; UNKNOWN covers anything that is neither
     * portrait nor landscape.
     */
    enum class Orientation(val value: Int) {
        PORTRAIT(0),
        LANDSCAPE(1),
        UNKNOWN(-1)
    }

    abstract val moduleName: Modules

    /**
     * May be null: AppUpdateModuleImpl always returns null, and AnalyticsModuleImpl does when its
     * tracking switch is off.
     */
    abstract val moduleAppLifeCycle: AppLifeCycleListener?

    abstract val moduleActivityLifeCycle: ActivityLifeCycleListener?

    abstract val moduleFragmentLifeCycle: FragmentLifeCycleListener?

    abstract fun onInit()

    /**
     * Called once by Apptics.init, with the activity Apptics was initialised from, if any.
     */
    fun initModule(activity: Activity?) {
        // Only delegates to the subclass's onInit; the activity argument is not passed on.
        onInit()
    }

    val remoteLogsManager: RemoteLogsManager
        get() = AppticsCoreGraph.remoteLogsManager

    /**
     * Whether modules also write their output to logcat.
     */
    val showLogState: Boolean
        get() = DebugLogger.isEnabled

    /**
     * Opens the private preferences file of that name, so every module that uses the same name
     * gets the same file.
     */
    fun getPreference(name: String): SharedPreferences =
        AppticsCoreGraph.appContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Fetches the module's configuration from the Apptics server now; null when there is none or
     * no module-update service is available.
     */
    suspend fun getColdUpdatesForModule(module: Modules): JSONObject? =
        AppticsCoreGraph.appticsModuleUpdates?.fetchUpdatesForModule(module)

    /**
     * Remote config's configuration from this session's module update; empty when there is none.
     */
    fun getRCModuleConfiguration(): LiveData<JSONObject> =
        AppticsCoreGraph.appticsModuleUpdates?.remoteConfigResponse?.map { it ?: JSONObject() }
            ?: liveData { emit(JSONObject()) }

    companion object {
        val modulesRegistry = ArrayList<AppticsModule>()
        val appLifecycleListeners = ArrayList<AppLifeCycleListener>()
        val activityLifecycleListeners = ArrayList<ActivityLifeCycleListener>()
        val fragmentLifeCycleListener = ArrayList<FragmentLifeCycleListener>()

        /**
         * 0 is never a valid resource id, so it stands for no theme set.
         */
        @StyleRes
        var themeRes = 0

        /**
         * As with themeRes, 0 means no popup theme; AnalyticsModuleImpl.popupTheme returns this
         * value.
         */
        @StyleRes
        var popupThemeRes = 0
        var dynamicTheming = false
        /**
         * Null leaves LocaleContextWrapper returning contexts unchanged.
         */
        var locale: Locale? = null

        /**
         * Start time of the current app session, in milliseconds.
         */
        var sessionStartTime = 0L

        /**
         * Read on each use, so every companion property that uses it needs
         * AppticsCoreGraph.appContext to be initialised.
         */
        private val context: Context
            get() = AppticsCoreGraph.appContext

        /**
         * The mobile network operator's name; empty without one.
         */
        val serviceProvider: String
            get() = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

        /**
         * Read from the current configuration each time, so it follows rotation.
         */
        val orientation: Orientation
            get() = when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
                Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
                else -> Orientation.UNKNOWN
            }

        /**
         * Battery charge in percent, -1 when unknown.
         */
        val batteryLevel: Int
            get() = getBatteryLevel(context)

        /**
         * Battery charge when the current session started, -1 until one has.
         */
        var batteryLevelIn = -1

        /**
         * Queries ConnectivityManager on every access; the result is null when no network is
         * active.
         */
        @Suppress("DEPRECATION")
        private val activeNetwork
            get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

        /**
         * 0 offline, 1 Wi-Fi, 2 mobile data, 3 another network; -1 when it can't be read.
         */
        @Suppress("DEPRECATION")
        val networkStatus: Int
            get() = try {
                // Read once so every branch checks the same NetworkInfo.
                val info = activeNetwork
                when {
                    // For example, a connected Wi-Fi network gives 1, and a disconnected mobile
                    // network gives 0 because the connection test comes first.
                    info == null || !info.isConnected -> 0
                    info.type == ConnectivityManager.TYPE_WIFI -> 1
                    info.type == ConnectivityManager.TYPE_MOBILE -> 2
                    else -> 3
                }
            } catch (e: Exception) {
                -1
            }

        /**
         * The mobile data network's type (e.g. "EDGE", "LTE"); empty on other networks or when it
         * can't be read.
         */
        @Suppress("DEPRECATION")
        val edgeStatus: String
            get() = try {
                // takeIf drops Wi-Fi and other networks, and a null subtype name also becomes
                // empty, so the result is never null.
                activeNetwork?.takeIf { it.type == ConnectivityManager.TYPE_MOBILE }?.subtypeName ?: ""
            } catch (e: Exception) {
                ""
            }

        /**
         * Total memory of the device, in bytes.
         */
        val totalRAM: String
            get() = ActivityManager.MemoryInfo().also {
                (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
            }.totalMem.toString()

        /**
         * Total internal storage of the device, in bytes.
         */
        val ROM: String
            get() = StatFs(Environment.getDataDirectory().path).totalBytes.toString()

        /**
         * The default zone's id, such as "Europe/London"; it is read each time, so a zone change
         * shows up on the next read.
         */
        val timeZoneString: String?
            get() = TimeZone.getDefault().id

        /**
         * Schedules the sync of the stored data once the app has gone to the background; this
         * build has no Apptics server to sync with, so nothing is scheduled.
         */
        fun scheduleWork() {}

        /**
         * All three add functions append without checking for duplicates, so a listener added
         * twice is held twice.
         */
        fun addAppLifecyleListener(listener: AppLifeCycleListener) {
            appLifecycleListeners.add(listener)
        }

        fun addActivityLifecycleListener(listener: ActivityLifeCycleListener) {
            activityLifecycleListeners.add(listener)
        }

        fun addFragmentLifeCycleListener(listener: FragmentLifeCycleListener) {
            fragmentLifeCycleListener.add(listener)
        }
    }
}

/**
 * Battery charge in percent, -1 when unknown.
 */
fun getBatteryLevel(context: Context): Int =
    (context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)
        ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)?.takeIf { it in 0..100 } ?: -1
