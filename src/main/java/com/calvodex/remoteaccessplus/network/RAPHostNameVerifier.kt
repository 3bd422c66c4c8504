/*
 * A hostname verifier that passes checks to the platform's default HTTPS verifier and rejects a
 * null hostname or null session.
 */
package com.calvodex.remoteaccessplus.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class RAPHostNameVerifier : HostnameVerifier {
    // Checks the host name against the platform's default verification
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        if (hostname == null || session == null) {
            return false
        }
        return platformVerifier.verify(hostname, session)
    }

    private companion object {
        /**
         * Captured once, when the companion object loads.
         */
        private val platformVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
