/*
 * Handles the result of parsing a login QR code for the on-premise login fragment. On success it
 * fills and saves the server details, fetches discovery data, and starts a temp-token login from
 * that callback. On failure it reports the cause and re-arms QR detection after a delay. All state
 * it changes lives on the fragment or in QRLoginUtil.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import android.os.Handler
import android.os.Looper
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.snackbar.SnackBarType
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginDelegate
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginUtil
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.TempAuthDataModel
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService

class OnPremiseQRLoginDelegate(
    private val fragment: OnPremiseLoginFragment
) : QRLoginDelegate {

    override fun onQRDataSuccessfullyParsed(tempAuthDataModel: TempAuthDataModel) {
        fragment.enableQR(false)

        TrackingService.addEvent("QR_Login", "QR_Parsing_Success")

        // fill on prem server details
        fragment.binding.serverName.setText(tempAuthDataModel.serverFQDN)
        fragment.binding.portNumber.setText(tempAuthDataModel.serverPort)
        // Called after both setText calls, so the saved details are the ones just taken from the
        // QR data.
        fragment.saveServerDetails()
        fragment.isSGSConfiguredFlagFromQRLogin = tempAuthDataModel.isSGSConfigured

        // The temp-token login runs even when no unhandled config arrives, so a null or
        // already-consumed event only skips the custom-scope and SGS updates.
        fragment.loginViewModel.getServerDiscoverData(false) { response ->
            val serverConfig = response.getContentIfNotHandled()?.first
            serverConfig?.let {
                AppStateHandler.setCustomScopeAllowed(it.isCustomScopeAllowed)
                fragment.isSGSMobAppCommEnabled = it.isSGSMobAppCommEnabled
            }
            // Initiate login with the temporary token
            fragment.initLoginWithTempToken(tempAuthDataModel)
        }

        // Shown right after the discovery request is made, not from inside its callback.
        fragment.showMessage(fragment.getString(R.string.onboarding_op_server_details_saved), SnackBarType.SUCCESS)
    }

    override fun onQRDataParsingFailed(qrData: String, errorCause: String) {
        TrackingService.addEventWithMap(
            "QR_Login", "QR_Parsing_Failed",
            hashMapOf("Error details" to errorCause, "QR-Data" to qrData)
        )
        fragment.showMessage(errorCause)

        // Reset QR detection after 3 seconds so that a new scan can be picked up
        Handler(Looper.getMainLooper()).postDelayed({
            QRLoginUtil.qrDetected = false
        }, 3000)

        RAPLogger.error("javaClass", "QRParsingFailed" + qrData)
    }

}
