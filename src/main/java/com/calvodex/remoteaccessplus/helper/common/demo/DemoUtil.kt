/*
 * Keeps the demo-mode state and shows the prompt used when an action is blocked in demo mode. The
 * demo flag is stored through LocalPersistenceService and passed to TrackingService each time it
 * is set. isSignUpWithinDemo lives only in memory. The dialog hands the user's button choice back
 * to the caller as a boolean.
 */
package com.calvodex.remoteaccessplus.helper.common.demo

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.constants.RAPConstants.Demo.DEMO_CONFIGURED
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService

/**
 * Demo util which holds demo related data
 */
object DemoUtil {

    private var demoConfigured = false
    /**
     * Each read goes to storage, and false is returned when nothing was stored. The setter
     * notifies TrackingService before it persists the value.
     */
    var isDemoConfigured: Boolean
        get() = LocalPersistenceService.getInstance()
            .getBoolean(DEMO_CONFIGURED, false)
        set(value) {
            TrackingService.setDemo(value)
            LocalPersistenceService.getInstance()
                .putBoolean(DEMO_CONFIGURED, value)
            demoConfigured = value
        }
    /**
     * Kept only in this object, so it is false again after every process restart.
     */
    var isSignUpWithinDemo = false
    const val IsDemoURLEnteredKey = "isDemoUrlEntered"

    fun showActionNotApplicableInDemo(
        context: Context,
        openSignUp: (isPositiveBtnClicked: Boolean) -> Unit,
    ) {
        // Cancelling by back press or an outside touch runs neither button handler, so openSignUp
        // is not called in that case.
        val dialog: AlertDialog = MaterialAlertDialogBuilder(context, R.style.UEMMaterialAlertDialogStyle)
            .setCancelable(true)
            .setTitle(R.string.action_demo_alert_title)
            .setMessage(R.string.action_demo_alert_message)
            .setPositiveButton(R.string.action_demo_alert_positive_btn) { dialog, _ ->
                dialog.dismiss()
                openSignUp(true)
            }
            .setNegativeButton(R.string.action_demo_alert_negative_btn) { dialog, _ ->
                openSignUp(false)
                dialog.dismiss()
            }.show()
        // Buttons are styled after show() because AlertDialog creates them only then, and
        // getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = false
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isAllCaps = false

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.resources
            .getColor(R.color.colorPrimary, null))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.resources
            .getColor(R.color.textHintColor, null))
    }


}
