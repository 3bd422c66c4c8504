/*
 * Reads the connection details for a command prompt session from the "rcp" object of a server
 * response. The companion constants are the port status values.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

import org.json.JSONObject

class CmdPromptConnectData(json: JSONObject?) {

    companion object {
        @JvmStatic
        val Fine = "GW_PORT_FINE"
        @JvmStatic
        val Blocked = "GW_PORT_BLOCKED"
        @JvmStatic
        val InUse = "GW_PORT_IN_USE"
    }

    private val rcp: JSONObject?
    val server: String?
    val port: String?
    val wsProtocol: String?
    val sessionId: String?
    val clientId: String?
    val portStatus: String?
    val userPromptSetting: String?
    val userPromptTimeout: String?
    val ticket: String?

    init {
        // If the JSON is null or has no "rcp" object, every field below stays null. A missing key
        // that has no default gives "".
        rcp = json?.optJSONObject("rcp")
        server = rcp?.optString("server")
        port = rcp?.optString("port")
        wsProtocol = rcp?.optString("ws_protocol")
        sessionId = rcp?.optString("session_id")
        clientId = rcp?.optString("client_id")
        // A missing port_status counts as Fine.
        portStatus = rcp?.optString("port_status", Fine)
        userPromptSetting = rcp?.optString("userPromptSetting", "-")
        userPromptTimeout = rcp?.optString("userPromptTimeout", "-")
        ticket = rcp?.optString("ticket", "")
    }
}
