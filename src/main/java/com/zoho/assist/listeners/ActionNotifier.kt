/*
 * Callbacks reporting whether the WebSocket connection succeeded or failed, plus a deliberate
 * exit.
 */
package com.zoho.assist.listeners

interface ActionNotifier {
    fun onWebSocketConnectionSuccess()

    fun onWebSocketConnectionFailed(errorReason: String)

    fun exitOnPurpose()
}
