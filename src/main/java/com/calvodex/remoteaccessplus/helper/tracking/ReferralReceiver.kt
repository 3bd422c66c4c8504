/*
 * Broadcast receiver that, on the package first launch action, asks TrackInstallUtil for the
 * install referrer source and logs any exception instead of letting it leave onReceive.
 */
package com.calvodex.remoteaccessplus.helper.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calvodex.remoteaccessplus.helper.log.RAPLogger

class ReferralReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action does nothing.
        if (intent != null && intent.action == Intent.ACTION_PACKAGE_FIRST_LAUNCH) {
            try {
                TrackInstallUtil.getInstallReferrerSource(
                    context,
                    "javaClass"
                )
            } catch (e: Exception) {
                // The log text uses the exception message, or toString when the message is null.
                RAPLogger.error(
                    "javaClass",
                    "Error in fetching referrer from source " + if (e.message != null) e.message else e.toString()
                )
            }
        }
    }
}
