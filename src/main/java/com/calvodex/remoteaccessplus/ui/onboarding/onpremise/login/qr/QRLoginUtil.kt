/*
 * Handles QR-based login by asking for camera access, showing the scanner and validating what it
 * reads. openQRReader hands each scanned string to the caller unless qrDetected is true.
 * checkIfQRHasValidDetails parses such a string with one shared TempAuthDataModel and answers
 * through a QRLoginDelegate callback.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.TempAuthDataModel
import com.calvodex.uem.framework.model.qrdatamodel.QRReaderUIData
import com.calvodex.uem.framework.qrcore.QrScannerScreen

object QRLoginUtil {
    /**
     * Created on first use and reused by every call to checkIfQRHasValidDetails.
     */
    private val tempAuthDataModel: TempAuthDataModel by lazy { TempAuthDataModel() }

    /**
     * Returns true only if the permission is already granted; otherwise it returns false after
     * starting a system request through requestLauncher or showing a settings prompt.
     */
    fun checkCameraPermission(context: Context, fragmentManager: FragmentManager, requestLauncher: ActivityResultLauncher<String>): Boolean {
        var havingPermission = false
        if (Util.checkPermission(context, "android.permission.CAMERA")) {
            havingPermission = true
        } else {
            val isPermissionFirstTime = LocalPersistenceService.getInstance().getBoolean("CameraPermission", true)
            // The flag defaults to true, so with no saved value the system dialog is used; once
            // saved as false, a settings prompt is shown instead.
            if (!isPermissionFirstTime) {
                Util.buildPromptForRequestingSettings(context, fragmentManager, message = R.string.login_camera_permission_required)
            } else {
                requestLauncher.launch("android.permission.CAMERA")
            }
        }
        return havingPermission
    }

     /**
      * Read but never set in this object; while true, scanned strings are dropped.
      */
     var qrDetected: Boolean = false

    fun openQRReader(qrView: ComposeView, onBackClicked: () -> Unit, onQRCodeScanner: (String) -> Unit) {
        // Disposes the composition when the view tree's lifecycle is destroyed.
        qrView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        qrView.setContent {
            val bottomInfo = qrView.context.getString(R.string.login_qr_bottom_info, SERVER_VERSION)
            val qrUiDataModel = QRReaderUIData(qrView.context.getString(R.string.login_qr_top_info), bottomInfo, true)
            QrScannerScreen(qrUiDataModel, { scannedDetails ->
                if (!qrDetected)
                    onQRCodeScanner(scannedDetails)
            }, {
                onBackClicked()
            })
        }
    }

    /**
     * Reports only through the delegate; a thrown Exception is caught and reported as a failure.
     */
    fun checkIfQRHasValidDetails(serverDetails: String, qrLoginDelegate: QRLoginDelegate) {
        try {
            val temAuthData = tempAuthDataModel.parseJSON(serverDetails)
            // The token, port and server name must be non-empty (a missing key parses as ""), and
            // serverIP is null only when the JSON did not parse. A parse exception gets the same
            // failure message as a missing field.
            if (!temAuthData.tempAuthToken.isNullOrEmpty() && temAuthData.serverIP != null && !temAuthData.serverPort.isNullOrEmpty() && !temAuthData.serverFQDN.isNullOrEmpty()) {
                qrLoginDelegate.onQRDataSuccessfullyParsed(temAuthData)
            } else {
                qrLoginDelegate.onQRDataParsingFailed(serverDetails, "Scan a valid QR code")
            }
        } catch (e: Exception) {
            qrLoginDelegate.onQRDataParsingFailed(serverDetails, "Scan a valid QR code")
        }
    }

    /**
     * Formatted into the scanner's bottom text.
     */
    private const val SERVER_VERSION = "11.2.2340.1"

}
