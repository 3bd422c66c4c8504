package com.calvodex.desktopcentral.msp

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.remoteaccessplus.R

/**
 * After sign-in: a server whose MSP edition matches this app's goes on with the login; otherwise
 * the user is told to use the other edition's app (offered in the store) and the login is
 * dropped.
 */
object MSPRedirectionWorkflow {

    @JvmStatic
    fun checkMspRedirection(activity: Activity, isMsp: Boolean, snackBarLayout: View?, onProceed: () -> Unit, onFailure: () -> Unit) {
        if (isMsp == BuildConfigConstants.isDCMSP(activity)) {
            onProceed()
            return
        }
        val appId = if (isMsp) BuildConfigConstants.DC_MSP_APPLICATION_ID else BuildConfigConstants.DC_APPLICATION_ID
        onFailure()
        AlertDialog.Builder(activity)
            .setTitle(R.string.dc_mobileapp_msp_redirection_title)
            .setMessage(if (isMsp) R.string.dc_mobileapp_msp_redirection_to_msp_app else R.string.dc_mobileapp_msp_redirection_to_dc_app)
            .setPositiveButton(R.string.dc_mobileapp_msp_redirection_get_app) { _, _ -> openStore(activity, appId) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun openStore(activity: Activity, appId: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
        }
    }
}
