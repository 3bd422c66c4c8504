/*
 * On a close-system-dialogs broadcast whose reason is recentapps, adds FLAG_SECURE to the given
 * activity's window if HIDE_FROM_RECENTS is true, which it is by default. That blanks the window's
 * recents preview, and the flag is never cleared here.
 */
package com.zoho.applock

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.WindowManager

class GestureReceiver(val activity : Activity) : BroadcastReceiver() {

    val SYSTEM_DIALOG_REASON_KEY = "reason"
    val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            if (reason != null && reason == SYSTEM_DIALOG_REASON_RECENT_APPS && AppLockUtil.getBoolean(
                    "HIDE_FROM_RECENTS", true)) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
