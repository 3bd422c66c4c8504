/*
 * Wraps the ZAnalytics SDK. It toggles analytics on or off and records events from either the
 * SDK's ZAEventProtocol constants or the EventTracking enum. It also logs handled exceptions and
 * registers an anonymous user guarded by a shared-preferences flag. Because of that flag, addUser
 * does nothing again until removeUser clears it. loggedInEntry is the combined path that logs the
 * login event and then registers the user.
 */
package com.calvodex.desktopcentral.Common.tracking

import android.app.Application
import android.content.Context
import android.provider.Settings
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEventProtocol
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalytics
import com.zoho.zanalytics.ZAnalyticsEvents

object TrackingService {

    fun setTrackingServiceState(shouldTrack: Boolean, context: Application) {
        if (shouldTrack) {
            ZAnalytics.enable(context)
        } else {
            ZAnalytics.disable(context)
        }
    }

    fun addEvent(event: ZAEventProtocol) {
        ZAnalyticsEvents.addEvent(event)
    }

    /**
     * An empty map is treated like null, so the SDK gets the overload without properties.
     */
    fun addEvent(event: ZAEventProtocol, customProp: HashMap<String, String>?) {
        if (customProp.isNullOrEmpty()) {
            ZAnalyticsEvents.addEvent(event)
        } else {
            ZAnalyticsEvents.addEvent(event, customProp)
        }
    }


    fun addEvent(event: EventTracking) {
        addEvent(event, null)
    }

    /**
     * Only null falls back to the two-argument overload; unlike the ZAEventProtocol variant, an
     * empty map is passed through.
     */
    fun addEvent(event: EventTracking, customProp: HashMap<String, String>?) {
       customProp?.let {
           ZAnalyticsEvents.addEvent(event.event, event.module.moduleName, it)
       } ?: ZAnalyticsEvents.addEvent(event.event, event.module.moduleName)
    }

    /**
     * Only exception.toString() is recorded, under the fixed name Handled_Exception in group
     * Exceptions.
     */
    fun addException(exception: Exception) {
        ZAnalyticsEvents.addEvent("Handled_Exception", "Exceptions", hashMapOf("Exception" to exception.toString()))
    }

    fun setDontShowAlert() {
        ZAnalytics.dontShowModeAlert()
    }

    fun loggedInEntry(context: Context) {
        addEvent(ZAEvents.User_Tracking.logged_in_entry)
        addUser(context)
    }

    /**
     * The device's ANDROID_ID is passed as the email id, and the user is set as anonymous without
     * consent.
     */
    fun addUser(context: Context) {
        if (!getIsUserTracked(context)) {
            ZAnalytics.getUserInstance()
                .setEmailId(
                    Settings.System.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                )
                .setUserWithNoConsent(ZAnalytics.User.DefaultType.ANONYMOUS)
            setIsUserTracked(context, true)
        }
    }

    fun removeUser(context: Context) {
        ZAnalytics.getUserInstance().removeUser()
        setIsUserTracked(context, false)
    }

    private fun getIsUserTracked(context: Context): Boolean = SharedPrefHelper.getInstance(context).getBoolean(
        context.getString(R.string.shared_pref_is_user_tracked_on_app_logged_in),
        false
    )

    private fun setIsUserTracked(context: Context, isUserTracked: Boolean) {
        SharedPrefHelper.putBoolean(context, R.string.shared_pref_is_user_tracked_on_app_logged_in, isUserTracked)
    }
}
