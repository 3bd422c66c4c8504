package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

class NotificationData(jsonContent: JSONObject) {

    var title: String
    var message: String
    var notificationType: String
    var moduleId: Int
    var addInfo: JSONObject?
    var payload: JSONObject?
    var nType: String?
    init {
        this.payload = null
        this.addInfo = null
        if (jsonContent.has("addInfo")) {
            // addInfo arrives as a JSON string, so it is parsed again.
            addInfo = JSONObject(jsonContent.optString("addInfo"))
            addInfo?.let {
                // Payload is read only from inside addInfo here; a top-level "payload" is ignored
                // whenever "addInfo" exists, and a missing nested payload leaves payload null.
                if (it.has("payload")) {
                    payload = JSONObject(it.optString("payload"))
                }
            }
        } else if (jsonContent.has("payload")) {
            payload = JSONObject(jsonContent.optString("payload"))
        }
        /**
         * check addInfo first and then look for the values from notification content
         */
        title = (if (addInfo?.has("title") == true) addInfo?.optString("title") else jsonContent.optString("title")) ?: ""
        // "msg" wins over "message"; if neither exists the message is an empty string.
        message = (if (jsonContent.has("msg")) jsonContent.optString("msg") else jsonContent.optString("message"))
        notificationType = payload?.optString("notificationType", "INFORMATION") ?: "INFORMATION"
        // -10 marks "no payload"; a payload without "moduleId" yields 0 instead.
        moduleId = if (payload == null) -10 else payload!!.optInt("moduleId")
        // "nType" takes precedence over the older "n_type" key
        nType = if (payload != null && payload!!.has("nType")) {
            payload!!.optString("nType")
        } else {
            payload?.optString("n_type")
        }
    }

}
