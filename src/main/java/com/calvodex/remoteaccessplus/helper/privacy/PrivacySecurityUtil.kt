/*
 * Keeps the app's privacy and security switches in local persistence and applies them. The two
 * tracking flags are stored, then folded into one Apptics tracking state. The screen capture flag
 * decides whether FLAG_SECURE is set on an activity's window. The app lock status is read from
 * AppLocker. For rooted devices, a logged in user is logged out silently; anyone else gets a
 * dialog that can't be cancelled, whose only button finishes the activity along with those below
 * it that share its affinity.
 */
package com.calvodex.remoteaccessplus.helper.privacy

import android.app.Activity
import android.content.DialogInterface
import android.view.WindowManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker
import com.calvodex.uem.framework.security.RootCheck
import com.zoho.apptics.common.AppticsSettings
import com.zoho.apptics.common.AppticsTrackingState

/* This class contains the logic for security and privacy settings */
object PrivacySecurityUtil {

    /**
     * Defaults to true when never stored, and writing it also re-applies the combined Apptics
     * state.
     */
    var crashTrackingStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("crash_tracking", true)
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("crash_tracking", value)
            // Must come after the write, because updateAppticsTracking reads both flags back from
            // persistence.
            updateAppticsTracking()
        }

    var usageTrackingStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("usage_tracking", true)
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("usage_tracking", value)
            updateAppticsTracking()
        }

    /**
     * Maps the two stored flags to one of four states. For example, usage on and crash off gives
     * ONLY_USAGE_TRACKING_WITHOUT_PII.
     */
    private fun updateAppticsTracking() {
        if (usageTrackingStatus && crashTrackingStatus) {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII)
        } else if (usageTrackingStatus) {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII)
        } else if (crashTrackingStatus) {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII)
        } else {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.NO_TRACKING)
        }
    }

    /**
     * Defaults to true, so capture stays allowed until the user turns it off. Setting it only
     * stores the value; it takes effect the next time checkAndDisableScreenCapture runs for an
     * activity.
     */
    var enableScreenCaptureStatus: Boolean
        get() = LocalPersistenceService.getInstance().getBoolean("EnableScreenCapture", true)
        set(value) {
            LocalPersistenceService.getInstance().putBoolean("EnableScreenCapture", value)
        }

    fun getApplockStatus(): Boolean {
        // False until AppLocker.initiateAppLocker has run, because the lock instance is null
        // before then.
        return AppLocker.isAppLockConfigured()
    }

    /*
    * Blocks screen capture with FLAG_SECURE unless the user has allowed it in the settings.
    */
    fun checkAndDisableScreenCapture(activity: Activity) {
        if (enableScreenCaptureStatus)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    // Returns true when rooted
    fun checkIfMobileDeviceIsRooted(): Boolean {
        return RootCheck.isDeviceRooted()
    }

    /*
    * A logged in user is logged out silently; otherwise a warning is shown that closes the app.
    * */
    fun handleFlowForRootedDevice(activity: Activity) {
        if (AppStateHandler.isUserLoggedIn(activity)) {
            AppStateHandler.silentLogout(activity)
        } else {
            showRootedDeviceWarning(activity)
        }
    }

    fun showRootedDeviceWarning(activity: Activity) {
        val rootedDeviceDialog = MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
            .setCancelable(false)
            .setTitle(activity.getString(R.string.root_dialog_title))
            .setMessage(activity.getString(R.string.root_dialog_content))
            .setPositiveButton(activity.getString(R.string.root_dialog_positive_btn_title)) { dialogInterface, i ->
                activity.finishAffinity()
            }
            .show()

        // The dialog's buttons exist only after show(), so they are styled on the returned dialog.
        rootedDeviceDialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
        rootedDeviceDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(activity.resources.getColor(R.color.red, null))
    }
}
