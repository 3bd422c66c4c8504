/*
 * Holds protocol, port, client, session and ticket strings. The protocol defaults to "wss".
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel

data class WebSocketUrlDataModel(
    val wsProtocol: String = "wss",
    val port: String,
    val clientId: String,
    val sessionId: String,
    val ticket: String
)
