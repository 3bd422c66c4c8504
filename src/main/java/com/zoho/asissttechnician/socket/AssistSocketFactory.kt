/*
 * Singleton function object: each invoke() builds a new WebSocketFactory with a 30-second
 * connection timeout.
 */
package com.zoho.asissttechnician.socket

import com.neovisionaries.ws.client.WebSocketFactory

internal object AssistSocketFactory : () -> WebSocketFactory {
    override fun invoke(): WebSocketFactory {
        return WebSocketFactory().apply {
            connectionTimeout = 30 * 1000 // 30 sec
        }
    }
}
