/*
 * Callbacks for a QR check: parsed login data on success, else the raw scan text and a reason.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr

import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.TempAuthDataModel

interface QRLoginDelegate {
    fun onQRDataSuccessfullyParsed(tempAuthDataModel: TempAuthDataModel)
    fun onQRDataParsingFailed(qrData: String, errorCause: String)
}
