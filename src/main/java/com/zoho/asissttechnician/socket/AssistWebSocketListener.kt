/*
 * Adapts socket library events to the shared AssistSocket object. On connect it sends the init
 * protocol built from AssistSocket's stored session fields. Connect errors, binary frames and text
 * frames are forwarded to AssistSocket's handlers, while disconnects are only logged. Every
 * override calls the adapter's super method first.
 */
package com.zoho.asissttechnician.socket

import android.util.Log

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import com.zoho.asissttechnician.assistutils.GenerateProtocols
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logWarn
import com.zoho.asissttechnician.util.sendMessage

internal class AssistWebSocketListener : WebSocketAdapter() {

    /**
     * The !! reads below throw NullPointerException if sessionKey, user, appVersionName,
     * appVersionCode, internalIpAddress or sessionGroup is still null when the connection opens,
     * so all of them must be set before connecting. If connectionUtils or its clientId is missing,
     * "-1" is sent instead.
     */
    override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>) {
        super.onConnected(websocket, headers)
        headers.logDebug("onConnected")

        // The init protocol goes out on the shared socket, not the callback's parameter
        AssistSocket.socket.sendMessage(
            message = GenerateProtocols.getInitProtocol(
                sessionId = AssistSocket.sessionKey!!,
                clientId = AssistSocket.connectionUtils?.clientId ?: "-1",
                user = AssistSocket.user!!,
                appVersionName = AssistSocket.appVersionName!!,
                appVersionCode = AssistSocket.appVersionCode!!,
                internalIpAddress = AssistSocket.internalIpAddress!!,
                sessionGroup = AssistSocket.sessionGroup!!,
                clientToken = AssistSocket.authKey,
                clientRole = AssistSocket.authType,
            )
        )

        Log.e("ClientId--->" , AssistSocket.connectionUtils?.clientId ?: "-1")
    }

    /**
     * exception may be null; it is printed only when present and is passed to handleConnectError
     * either way.
     */
    override fun onConnectError(websocket: WebSocket, exception: WebSocketException?) {
        super.onConnectError(websocket, exception)
        exception?.printStackTrace()
        AssistSocket.handleConnectError(exception)
    }

    override fun onBinaryMessage(websocket: WebSocket, binary: ByteArray) {
        super.onBinaryMessage(websocket, binary)
        AssistSocket.handleBinaryMessage(binary)
    }

    /**
     * The close frames and closedByServer are not inspected, and nothing is forwarded to
     * AssistSocket on disconnect.
     */
    override fun onDisconnected(websocket: WebSocket, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
        super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
        "called".logDebug("onDisconnected")

        Log.e("Socket---->","Disconnected")
    }

    override fun onTextMessage(websocket: WebSocket, text: String?) {
        super.onTextMessage(websocket, text)
        text?.let {
            Log.e("Received text---->",text)
        }
        // Runs even when text is null, and the null is still handed to handleTextMessage on the
        // next line.
        text.logWarn("onTextMessage")
        AssistSocket.handleTextMessage(text)
    }
}
