/*
 * Reads a temporary-token JSON response into a fresh TempAuthDataModel: the token, the primary and
 * secondary FQDN (the latter stored as serverIP), the port, and an SGS-enabled flag.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model

import android.util.Log

import org.json.JSONObject

class TempAuthDataModel {

    var tempAuthToken: String? = null
    var serverFQDN: String? = null
    var serverIP: String? = null
    var serverPort: String? = null
    var isSGSConfigured = false

    /**
     * Never returns null: optString gives an empty string for absent keys, and if the text is not
     * a JSON object the error is logged and the fresh model keeps its null strings and false flag.
     */
    fun parseJSON(apiResponse: String): TempAuthDataModel {
        val authDataModel = TempAuthDataModel()
        try {
            val tempAuthDataJSONObject = JSONObject(apiResponse)
            authDataModel.tempAuthToken = tempAuthDataJSONObject.optString(TOKEN_KEY)
            authDataModel.serverFQDN = tempAuthDataJSONObject.optString(FQDN_KEY)
            authDataModel.serverIP = tempAuthDataJSONObject.optString(IP_KEY)
            authDataModel.serverPort = tempAuthDataJSONObject.optString(PORT_KEY)
            authDataModel.isSGSConfigured = tempAuthDataJSONObject.optBoolean("isSgsEnabled", false)
        }catch (e : Exception){
            Log.d("TempAuthDataModel" , "Parsing error" + e.message)
        }
        return authDataModel
    }

    companion object {
        private const val TOKEN_KEY = "tempAuthToken"
        private const val FQDN_KEY = "primary_fqdn"
        private const val IP_KEY = "secondary_fqdn"
        private const val PORT_KEY = "port"
    }
}
