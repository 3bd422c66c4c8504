package com.zoho.apptics.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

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

import org.json.JSONObject

/**
 * Base of every Apptics module (analytics, crash, updates, logger...): its name, its lifecycle
 * listeners and the shared settings and registry of modules.
 */
abstract class AppticsModule {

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

    abstract val moduleName: Modules

    abstract val moduleAppLifeCycle: AppLifeCycleListener?

    abstract val moduleActivityLifeCycle: ActivityLifeCycleListener?

    abstract val moduleFragmentLifeCycle: FragmentLifeCycleListener?

    abstract fun onInit()

    /**
     * Called once by Apptics.init, with the activity Apptics was initialised from, if any.
     */
    fun initModule(activity: Activity?) {
        onInit()
    }

    val remoteLogsManager: RemoteLogsManager
        get() = AppticsCoreGraph.remoteLogsManager

    /**
     * Whether modules also write their output to logcat.
     */
    val showLogState: Boolean
        get() = DebugLogger.isEnabled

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

        @StyleRes
        var themeRes = 0

        @StyleRes
        var popupThemeRes = 0
        var dynamicTheming = false
        var locale: Locale? = null

        /**
         * Start time of the current app session, in milliseconds.
         */
        var sessionStartTime = 0L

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
