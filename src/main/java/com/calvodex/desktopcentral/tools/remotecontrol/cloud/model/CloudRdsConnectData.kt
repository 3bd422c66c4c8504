/*
 * Turns a server JSON reply into the session key, resource id and connection address needed to
 * open a cloud remote session, reading them from the nested computers object.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.util.Log
import org.json.JSONObject

class CloudRdsConnectData {
    var sessionKey: String = ""
    var resId: String = ""
    var connectUri: String = ""

    companion object {
        @JvmStatic
        fun parseJSON(json: JSONObject): CloudRdsConnectData {
            val cloudRdsConnectData = CloudRdsConnectData()

            // If computers is absent, getJSONObject throws, so the returned object keeps its empty
            // defaults, including an empty connectUri.
            try {
                val cloudRdsConnectJson = json.getJSONObject("computers")
                cloudRdsConnectData.sessionKey = cloudRdsConnectJson.optString("sessionID", "")
                cloudRdsConnectData.resId = cloudRdsConnectJson.optString("resource_id", "")
                cloudRdsConnectData.connectUri = cloudRdsConnectJson.optString("connection_uri", "https://assist.zoho.com")

                // The optString default covers only a missing key, while this also replaces an
                // explicit empty string.
                if (cloudRdsConnectData.connectUri.isEmpty()){
                   cloudRdsConnectData.connectUri= "https://assist.zoho.com"
                }

            } catch (e: Exception) {
                Log.d("Cloud_Remote_Connect", e.toString())
            }

            return cloudRdsConnectData
        }
    }
}
