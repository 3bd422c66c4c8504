/*
 * Implements AppUpdateModule over Play's AppUpdateManager, Google Play services and the Apptics
 * module updates. It registers no lifecycle listeners and does nothing on init, and its services
 * are created lazily on first use. getAppUpdateModuleConfigData reads the panel JSON, live or
 * cached, and turns it into alert data only when an update is flagged and the option is not "0".
 * sendStats reports the user's choice as an engagement.
 */
package com.zoho.apptics.appupdates

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.getCurrentTime

import org.json.JSONObject

/**
 * The in-app updates module. The update panel's data comes from Apptics' module updates; when
 * none arrives the flow uses the last stored response, if any.
 */
object AppUpdateModuleImpl : AppticsModule(), AppUpdateModule {

    override val moduleName: Modules
        get() = Modules.IN_APP_UPDATE

    override val moduleAppLifeCycle: Nothing?
        get() = null

    override val moduleActivityLifeCycle: Nothing?
        get() = null

    override val moduleFragmentLifeCycle: Nothing?
        get() = null

    override fun onInit() {

    }

    override var updateDataCached: AppticsAppUpdateAlertData? = null

    override val updateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(AppticsCoreGraph.appContext) }

    override val appUpdateDataFromAppticsModule: LiveData<JSONObject?> by lazy {
        // Without a module-update service this falls back to a LiveData holding null, so
        // getAppUpdateModuleConfigJSON moves on to the cache.
        AppticsCoreGraph.appticsModuleUpdates?.appUpdatesResponse ?: MutableLiveData(null)
    }

    override val sharedPreferences: SharedPreferences by lazy {
        AppticsCoreGraph.appContext.getSharedPreferences("apptics_app_updates", Context.MODE_PRIVATE)
    }

    /**
     * Looked up from the package manager on every read.
     */
    override val appVersionName: String?
        get() = AppticsCoreGraph.appContext.packageManager.getPackageInfo(AppticsCoreGraph.appContext.packageName, 0).versionName

    /**
     * The live response wins; otherwise the cached string is parsed, and a cached string that is
     * not valid JSON throws JSONException.
     */
    override suspend fun getAppUpdateModuleConfigJSON(): JSONObject? =
        appUpdateDataFromAppticsModule.value ?: AppticsInAppUpdates.getAppUpdateResponseFromCache()?.let { JSONObject(it) }

    override suspend fun getAppUpdateModuleConfigData(): AppticsAppUpdateAlertData? {
        val json = getAppUpdateModuleConfigJSON() ?: return null
        // A missing or false "hasupdate" key gives null.
        if (!json.optBoolean("hasupdate")) return null
        // getUpdateAlertData is an extension declared in AppticsInAppUpdates, hence the with
        // block; data whose option is "0" is dropped.
        return with(AppticsInAppUpdates) { json.getUpdateAlertData() }.takeIf { it.option != "0" }
    }

    @Suppress("DEPRECATION")
    override fun getInstallerPackageName(): String? =
        AppticsCoreGraph.appContext.packageManager.getInstallerPackageName(AppticsCoreGraph.appContext.packageName)

    override fun currentVersion(): Int = Build.VERSION.SDK_INT

    /**
     * Any result other than SUCCESS, such as services missing or needing an update, counts as
     * unavailable.
     */
    override fun isGoogleServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Builds the app-updates engagement for the user's action on an update alert and queues it
     * with the other engagements.
     */
    override fun sendStats(updateId: String, stats: AppticsInAppUpdates.AppticsInAppUpdateStats) {
        // Combines the stats value, the session start time shared through AppticsModule, the
        // current time and the update id.
        val engagement = AppticsInAppUpdateUpdatesEngagement(stats.value, sessionStartTime, getCurrentTime(), updateId)
        DebugLogger.debug("AppticsAppUpdate - Engagement: ${engagement.asJSON()}")
        AppticsCoreGraph.engagementManager.processEngagement(engagement)
    }
}
