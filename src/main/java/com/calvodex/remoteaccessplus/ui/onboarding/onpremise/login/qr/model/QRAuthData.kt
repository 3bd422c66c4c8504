/*
 * Turns a JSON response into a new QRAuthData holding its authToken, leaving the receiver
 * unchanged; a missing key or malformed text throws inside parseJSON and is caught, so the caller
 * gets null.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model

import org.json.JSONObject

class QRAuthData {

    var authToken = ""

    fun parseJSON(response: String): QRAuthData? {
        var qrAuthData: QRAuthData? = null
        try {
            val authToken = JSONObject(response).getString("authToken")
            if (authToken != null) {
                qrAuthData = QRAuthData()
                qrAuthData.authToken = authToken
            }
        } catch (e: Exception) {
            // An unparseable response yields null
        }
        return qrAuthData
    }

}
