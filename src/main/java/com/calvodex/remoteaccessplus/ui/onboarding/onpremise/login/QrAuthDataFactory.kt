/*
 * Creates a new default QRAuthData on each call and can be used as a no-argument factory function.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.QRAuthData

internal object QrAuthDataFactory : () -> QRAuthData {
    override fun invoke(): QRAuthData {
        return QRAuthData()
    }
}
