/*
 * Seam between the update flow and the Android, Play and Apptics services, implemented by
 * AppUpdateModuleImpl; there, getAppUpdateModuleConfigData yields null whenever no alert should be
 * shown.
 */
package com.zoho.apptics.appupdates

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.google.android.play.core.appupdate.AppUpdateManager

import org.json.JSONObject

/**
 * What the in-app update flow needs from the platform: Play's update manager, the update panel's
 * data from Apptics, preferences and stats.
 */
interface AppUpdateModule {
    /**
     * Mutable and shared by every holder of the module; AppUpdateModuleImpl starts it at null.
     */
    var updateDataCached: AppticsAppUpdateAlertData?
    val updateManager: AppUpdateManager

    /**
     * The update panel's response, or null when Apptics gave none.
     */
    val appUpdateDataFromAppticsModule: LiveData<JSONObject?>
    val sharedPreferences: SharedPreferences
    val appVersionName: String?

    suspend fun getAppUpdateModuleConfigJSON(): JSONObject?

    suspend fun getAppUpdateModuleConfigData(): AppticsAppUpdateAlertData?

    fun getInstallerPackageName(): String?

    /**
     * The device's Android SDK level.
     */
    fun currentVersion(): Int

    /**
     * In AppUpdateModuleImpl, true only when Google Play services report success for the given
     * context.
     */
    fun isGoogleServicesAvailable(context: Context): Boolean

    fun sendStats(updateId: String, stats: AppticsInAppUpdates.AppticsInAppUpdateStats)
}
