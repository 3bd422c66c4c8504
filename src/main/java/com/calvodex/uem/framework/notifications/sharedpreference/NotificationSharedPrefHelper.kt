/*
 * Keeps notification state (the device token, its registration flag, an additional token and an
 * insId) in a PersistenceHelper that is handed in once through setInstance. Every accessor goes
 * through the nullable sharedPref field. Before setInstance runs, reads return an empty string or
 * false and writes are dropped; only getInstance fails in that case. clearSharedPref removes the
 * device token, registration flag and insId keys.
 */
package com.calvodex.uem.framework.notifications.sharedpreference

import com.calvodex.uem.framework.storage.PersistenceHelper

/**
 * This NotificationSharedPrefHelper class contains all the shared preferences used for
 * notification module. Including the device token for registered with server to send notifications.
 */
object NotificationSharedPrefHelper {
    /**
     * These are storage keys; renaming any of them leaves values saved under the old name
     * unreachable.
     */
    private const val DeviceToken = "COM_CALVODEX_UEM_NOTIFICATION_DEVICE_TOKEN"
    private const val IsDeviceTokenRegistered = "COM_CALVODEX_UEM_NOTIFICATION_TOKEN_REGISTRATION_STATUS"
    private const val Additional_Token = "COM_CALVODEX_UEM_ADDITIONAL_DEVICE_TOKEN"
    private const val InsId = "COM_CALVODEX_UEM_NOTIFICATION_INSID"
    private var sharedPref: PersistenceHelper? = null

    /**
     * Casting the nullable field to a non-null type throws if setInstance has not run yet.
     */
    fun getInstance() = sharedPref as PersistenceHelper
    fun setInstance(sharedPref: PersistenceHelper) {
        this.sharedPref = sharedPref
    }

    var deviceToken: String
        get() {
            return sharedPref?.getString(DeviceToken, "") ?: ""
        }
        set(token) {
            sharedPref?.putString(DeviceToken, token)
        }

    fun setDeviceTokenRegistered(isRegistered: Boolean) {
        sharedPref?.putBoolean(IsDeviceTokenRegistered, isRegistered)
    }

    /**
     * Returns false both when no value was stored and when no PersistenceHelper is set.
     */
    fun getDeviceRegistered(): Boolean {
        return if (sharedPref != null)
            sharedPref!!.getBoolean(IsDeviceTokenRegistered, false)
        else
            false
    }

    var additionalToken: String
        get() {
            return sharedPref?.getString(Additional_Token, "") ?: ""
        }
        set(token) {
            sharedPref?.putString(Additional_Token, token)
        }

    var insId: String
        get() {
            return sharedPref?.getString(InsId, "") ?: ""
        }
        set(insId) {
            sharedPref?.putString(InsId, insId)
        }

    fun clearSharedPref() {
        sharedPref?.clearKeyValue(DeviceToken)
        sharedPref?.clearKeyValue(IsDeviceTokenRegistered)
        sharedPref?.clearKeyValue(InsId)
    }
}
