/*
 * Holds a remote session's key, resource id and connection URI, parsed from the "computers" object
 * of a JSON response. Any exception is logged and the model is returned with whatever fields were
 * already set, never thrown.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.util.Log

import org.json.JSONObject

class CloudRdsSessionModel {
    var sessionKey = ""
    var resId = ""
    var connectUri = ""

    companion object {
        @JvmStatic
        fun parseJSON(json: JSONObject): CloudRdsSessionModel {
            val cms = CloudRdsSessionModel()
            try {
                val jo: JSONObject = json.getJSONObject("computers")
                cms.sessionKey = jo.optString("sessionID", "")
                cms.resId = jo.optString("resource_id", "")
                cms.connectUri = jo.optString("connection_uri", "https://assist.zoho.com")
                // The optString fallback applies only when the key is absent, so an empty string
                // value is replaced by the same default here.
                if (cms.connectUri.isEmpty()) {
                    cms.connectUri = "https://assist.zoho.com"
                }
            } catch (e: Exception) {
                Log.d("Cloud_Remote_Connect", e.toString())
            }
            return cms
        }
    }
}
