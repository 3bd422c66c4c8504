/*
 * Runs an action only after the user passes device-lock authentication when extra authentication
 * is required. authenticateUser checks whether device authentication is set up; if so it shows the
 * prompt with the cached title and content and calls the success callback only from the success
 * response, otherwise it shows a dialog that sends the user to set a device lock or app lock.
 * Failures are tracked as events and, unless the user denied the prompt, shown in a snackbar on
 * the given view. The prompt details are held by the object itself, so their strings are read once
 * and then reused.
 */
package com.calvodex.remoteaccessplus.helper.actions

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.common.demo.DemoUtil
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.helper.security.applock.AppLocker
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarBuilder
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.helper.tracking.TrackingUtil
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.security.deviceauthentication.AuthenticationResponse
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthErrorHandler
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthPromptDetails

internal object AuthManager {

    /**
     * Built from the context's strings on first use and reused for every later prompt.
     */
    private var authPromptDetails: AuthPromptDetails? = null
    private fun getAuthPromptDetails(context: Context): AuthPromptDetails {
        if (authPromptDetails == null) {
            val title = context.getString(R.string.auth_additional_auth_dialog_title)
            val content = context.getString(R.string.auth_additional_auth_dialog_content)
            authPromptDetails = AuthPromptDetails(title, content)
        }
        // The fallback builds a fresh instance if the field reads null, so the function never
        // returns null.
        return authPromptDetails ?: run {
            val title = context.getString(R.string.auth_additional_auth_dialog_title)
            val content = context.getString(R.string.auth_additional_auth_dialog_content)
            AuthPromptDetails(title, content)
        }
    }

    /**
     * The default for isApplockConfigured is evaluated on each call, so the dialog reflects the
     * app lock state at that moment.
     */
    private fun showAuthMandateDialog(
        activity: Activity,
        isApplockConfigured: Boolean = AppLocker.isAppLockConfigured()
    ) {
        val context = activity.applicationContext

        val alertDialogBuilder =
            MaterialAlertDialogBuilder(activity, R.style.UEMMaterialAlertDialogStyle)
        alertDialogBuilder.setCancelable(true)
            .setTitle(context.getString(R.string.common_alert))
            .setMessage(context.getString(R.string.auth_mandate_dialog_content))
            .setNeutralButton(context.getString(R.string.common_actions_cancel)) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(context.getString(R.string.auth_mandate_dialog_set_device_lock)) { dialog, _ ->
                openDeviceLock(activity)
                dialog.dismiss()
            }


        // The app lock button is added only when app lock is not yet configured; otherwise the
        // dialog offers only the device lock and cancel buttons.
        val alertDialog = if (isApplockConfigured) {
            alertDialogBuilder.create()
        } else {
            alertDialogBuilder.setNegativeButton(context.getString(R.string.auth_mandate_dialog_set_applock)) { dialog, _ ->
                dialog.dismiss()
                AppLocker.startAppLockSettingsActivity(activity)
            }.create()
        }
        // Buttons are styled after show() because AlertDialog creates its button views only when
        // shown; before that getButton returns null.
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).isAllCaps = false
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(context.resources.getColor(R.color.colorPrimary, null))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(context.resources.getColor(R.color.colorPrimary, null))
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            .setTextColor(context.resources.getColor(R.color.colorPrimary, null))

    }

    private fun openDeviceLock(activity: Activity) {
        try {
            // If starting the password settings screen throws, for example when no activity
            // handles the intent, the general device settings are opened instead and the error is
            // logged.
            val intent = Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
            activity.startActivity(intent)
        } catch (activityNotFoundException: Exception) {
            Util.openDeviceSettings(activity)
            activityNotFoundException.toString()
                .also { RAPLogger.info("NoActivityFoundSetPwd", it) }
        }
    }

    fun authenticateUser(
        rootView: View?,
        activity: Activity,
        isAdditionalAuthRequired: Boolean,
        onAuthSuccess: () -> Unit
    ) {

        // Without a need for extra authentication the callback runs at once, on the caller's
        // thread.
        if (isAdditionalAuthRequired) {
            val context = activity.applicationContext
            val deviceLockAuthenticator = DeviceLockAuthenticator
            // Without device authentication the action does not run; the mandate dialog only lets
            // the user set a lock, so the action must be requested again afterwards.
            if (deviceLockAuthenticator.checkIfAuthenticationIsPresent(
                    context,
                    LocalPersistenceService.getInstance()
                )
            ) {
                deviceLockAuthenticator.showAuthenticationPrompt(
                    activity, object : AuthenticationResponse {
                        override fun authSuccess() {
                            TrackingService.addEvent(
                                "Additional_Authentication",
                                "Additional_Auth_Success"
                            )
                            onAuthSuccess()
                        }

                        override fun authFailure(authErrorHandler: AuthErrorHandler) {
                            with(TrackingUtil) { TrackingService.addEventWithError("Additional_Auth_Failed",
                                "Additional_Authentication",
                                hashMapOf(
                                    "Error" to authErrorHandler.errorMsg
                                )) }
                            // The failure is tracked before the error is handled, so denied
                            // attempts are recorded even though they show nothing.
                            handleAuthError(authErrorHandler, rootView)
                        }
                    }, DemoUtil.isDemoConfigured,
                    getAuthPromptDetails(context), LocalPersistenceService.getInstance()
                )
            } else {
                showAuthMandateDialog(activity)
            }
        } else {
            onAuthSuccess()
        }

    }


    private fun handleAuthError(authErrorHandler: AuthErrorHandler, view: View?) {
        // The message is lowercased so "User denied" and "USER DENIED" both match; a null view
        // also leaves the error unshown.
        when (authErrorHandler.errorMsg.lowercase()) {
            "user denied" -> {
                // A denial by the user shows no error message
            }

            else -> {
                view?.let {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        view = view,
                        message = authErrorHandler.errorMsg,
                        type = SnackBarType.ERROR
                    )
                }
            }
        }
    }
}
