/*
 * Starts a cloud remote-support session from a JSON payload. It takes the "key" query parameter
 * from the payload's "assisturl" field and passes it to CloudRemoteControl as the session key.
 */
package com.calvodex.desktopcentral.mdm.common

import android.content.Context
import android.net.Uri
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.CloudRemoteControl
import com.calvodex.desktopcentral.tools.remotecontrol.cloud.model.CloudRdsConnectData
import org.json.JSONObject

class MDMRemoteControlHelper {
    fun loadRemoteSession(context: Context, json: JSONObject) {
        // optString returns an empty string when "assisturl" is absent, which leaves the key
        // empty.
        val urlString: String = json.optString("assisturl")
        val uri = Uri.parse(urlString)
        val key = if (urlString.contains("key")) "${uri.getQueryParameter("key")}" else ""

        val remoteData = CloudRdsConnectData().apply {
            this.sessionKey = key
        }

        CloudRemoteControl.startRemoteSupport(context, remoteData)
    }
}
