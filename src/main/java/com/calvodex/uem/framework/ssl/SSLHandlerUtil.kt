/*
 * Lets the app reach a server whose certificate chain the device does not trust: it reads the
 * chain the server presents and trusts exactly those certificates from then on.
 * customSSLValidation fetches the chain through readServerCertificates and builds a key store and
 * trust manager factory from it. It publishes that factory as TMF and replaces the shared
 * httpClient with an OkHttp client that uses the same trust manager. Callers should repeat the
 * failed request only after the delegate reports true.
 */
package com.calvodex.uem.framework.ssl

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.sharedmodule.defaultRequestTimeout
import com.calvodex.uem.framework.sharedmodule.defaultSocketTimeout
import com.calvodex.uem.framework.sharedmodule.httpClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Handles a server whose certificate the device does not trust (an on-premise server with its own
 * certificate): the server's certificate chain is read, and the shared client is rebuilt to trust
 * it, like the DC app's SSL certificate handling.
 */
object SSLHandlerUtil {

    /**
     * The trust managers other connections (e.g. the command prompt socket) use: the device's own
     * until customSSLValidation trusts a server's chain.
     */
    var TMF: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        private set

    /**
     * Reports Pair(true, "") when the client now trusts the server and the request can be sent
     * again, or Pair(false, reason) when it cannot.
     */
    fun customSSLValidation(urlString: String, sslConnectionDelegate: (Pair<Boolean, String>) -> Unit) {
        try {
            val certificates = readServerCertificates(urlString)
            // load(null, null) makes an empty in-memory store holding only the server's
            // certificates, so the trust manager built from it accepts only chains that lead to
            // one of them, not to the device's usual authorities.
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
            // Each certificate of the chain gets its own alias; a chain of two gives server0 and
            // server1.
            certificates.forEachIndexed { index, certificate -> keyStore.setCertificateEntry("server$index", certificate) }
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            TMF = trustManagerFactory
            // first throws if the factory offers no X509 trust manager, and the catch turns that
            // into a false result.
            val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
            val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
            // Reassigning the shared httpClient affects every later request made through it; the
            // plugins installed here make up its whole configuration.
            httpClient = HttpClient(OkHttp) {
                engine {
                    config {
                        followRedirects(true)
                        retryOnConnectionFailure(true)
                        sslSocketFactory(sslContext.socketFactory, trustManager)
                    }
                }
                install(HttpCache)
                install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
                install(HttpTimeout) {
                    socketTimeoutMillis = defaultSocketTimeout
                    requestTimeoutMillis = defaultRequestTimeout
                }
            }
            sslConnectionDelegate(Pair(true, ""))
        } catch (e: Exception) {
            // A failure leaves httpClient unchanged. TMF stays unchanged only if the failure came
            // before it was set.
            LogMaster.error("SSLHandlerUtil", e.toString())
            sslConnectionDelegate(Pair(false, e.message ?: e.toString()))
        }
    }

    /** Opens a connection that accepts any certificate, only to read the chain the server presents. */
    private fun readServerCertificates(urlString: String): List<X509Certificate> {
        val readAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(readAll), null) }
        val url = Utilities.getModifiedURL(urlString)
        // Only the host and port are kept, so the handshake goes to the server's root path
        // whatever path urlString had.
        val connection = java.net.URL("https://${url.host}:${url.port}/").openConnection() as HttpsURLConnection
        try {
            connection.sslSocketFactory = context.socketFactory
            connection.setHostnameVerifier { _, _ -> true }
            connection.connectTimeout = defaultRequestTimeout.toInt()
            connection.connect()
            // serverCertificates is read after connect, from the handshake's session. An empty
            // chain becomes an exception, which the caller reports as a false result.
            return connection.serverCertificates.filterIsInstance<X509Certificate>()
                .ifEmpty { throw IllegalStateException("The server sent no certificate") }
        } finally {
            // Runs on both success and failure, so the probe connection is closed either way.
            connection.disconnect()
        }
    }
}
