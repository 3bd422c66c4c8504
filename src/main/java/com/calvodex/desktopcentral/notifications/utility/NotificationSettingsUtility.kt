/*
 * Reads per-module push notification switches kept as one JSON string in private
 * SharedPreferences, adds enabled defaults for modules absent from it, and maps module keys to
 * categories and title string resources. Callers get the preferences from
 * getSettingsSharedPreferences and pass them to getSettingsJsonObject. The returned object is a
 * fresh parse, so the defaults it gains are not written back to storage.
 */
package com.calvodex.desktopcentral.notifications.utility

import android.content.Context
import android.content.SharedPreferences

import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.remoteaccessplus.R

import org.json.JSONException
import org.json.JSONObject

object NotificationSettingsUtility {
	fun getSettingsSharedPreferences(context: Context): SharedPreferences {
		return context.getSharedPreferences(
			context.getString(R.string.dc_mobileapp_notificationSettings_sharedPrefName), Context.MODE_PRIVATE
		)
	}

	@Throws(JSONException::class)
	fun getSettingsJsonObject(sharedPreferences: SharedPreferences): JSONObject {
		// A missing key yields "{}", so a first run returns an object holding only defaults. A
		// stored value that is not valid JSON throws JSONException to the caller.
		val settingsJsonObject =
			JSONObject(sharedPreferences.getString("Notification Preferences Key", "{}"))
		checkSettingsJsonObject(settingsJsonObject)
		return settingsJsonObject
	}

	// Every known module key that is missing from the stored settings defaults to enabled
	@Throws(JSONException::class)
	private fun checkSettingsJsonObject(settingsJsonObject: JSONObject) {
		for (notificationConstantsModelItem in NotificationConstants.notificationConstantsArray) {
			// Entries with an empty module key are skipped and never get a default.
			if (notificationConstantsModelItem.moduleKey.isNotEmpty() &&
				!settingsJsonObject.has(notificationConstantsModelItem.moduleKey)
			) {
				settingsJsonObject.put(notificationConstantsModelItem.moduleKey, true)
			}
		}
	}

	fun isDeploymentSetting(setting: String): Boolean {
		// These category checks compare exact module keys, so an unknown or differently cased key
		// makes all three return false.
		return (NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleKey == setting
				|| NotificationConstants.SW_PUSH_NOTIFICATION.moduleKey == setting)
	}

	fun isServerSetting(setting: String): Boolean {
		return NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleKey == setting
	}

	fun isPatchSetting(setting: String): Boolean {
		return NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleKey == setting ||
				NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleKey == setting
	}

	fun getSettingTitle(moduleKey: String): Int {
		// A linear search that returns the first entry whose key matches, so with duplicate keys
		// the earlier entry wins. Unmatched keys fall back to the unknown-notification title.
		for (notificationConstantsModelItem in NotificationConstants.notificationConstantsArray) {
			if (notificationConstantsModelItem.moduleKey == moduleKey) return notificationConstantsModelItem.settingsTitle
		}
		return R.string.dc_mobileapp_notificationSettings_title_UNKNOWN_NOTIFICATION
	}
}
