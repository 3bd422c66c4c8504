/*
 * Returns the library's default AsyncHttpClient after setting up its SSL middleware. The
 * middleware gets a TLS context built from SSLHandlerUtil.TMF's trust managers, the same trust
 * managers directly, and an RAPHostNameVerifier. Each call applies these settings again to
 * whatever default instance the library returns.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager

import com.koushikdutta.async.http.AsyncHttpClient
import com.calvodex.remoteaccessplus.network.RAPHostNameVerifier
import com.calvodex.uem.framework.ssl.SSLHandlerUtil

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext

class CmdWebSocketClient {

    companion object{
        @JvmStatic fun getInstance() : AsyncHttpClient {
            val asyncHttpClientInstance = AsyncHttpClient.getDefaultInstance()
            var sslContext: SSLContext? = null
            // The context is initialised with no key managers and default randomness. If
            // getInstance or init throws, the stack trace is printed and sslContext stays null
            // when it is passed on below.
            try {
                sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, SSLHandlerUtil.TMF.getTrustManagers(), null)
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            asyncHttpClientInstance.getSSLSocketMiddleware().setSSLContext(sslContext)
            asyncHttpClientInstance.getSSLSocketMiddleware()
                .setTrustManagers(SSLHandlerUtil.TMF.getTrustManagers())
            asyncHttpClientInstance.getSSLSocketMiddleware().setHostnameVerifier(RAPHostNameVerifier())

            return asyncHttpClientInstance
        }
    }
}
