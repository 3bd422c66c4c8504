/*
 * Manages the lifecycle of the Ktor clients: a lazily built client for third-party calls, and a
 * reset that rebuilds the top-level httpClient. Both builders repeat the main client's OkHttp
 * engine, cache, JSON and timeout setup. A change to any one builder must be copied to the others
 * to keep the clients alike.
 */
package com.calvodex.uem.framework.sharedmodule

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object SharedModuleUtil {
    /**
     * Built on first access and never rebuilt, since resetNetworkClient touches only the top-level
     * httpClient.
     */
    val thirdPartyNetworkClient by lazy {
        HttpClient(OkHttp) {
            engine {
                config {
                    followRedirects(true)
                    retryOnConnectionFailure(true)
                }
            }
            install(HttpCache)
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
            install(HttpTimeout) {
                socketTimeoutMillis = defaultSocketTimeout
                requestTimeoutMillis = defaultRequestTimeout
            }
        }
    }

    /**
     * Assigns a new client to the top-level httpClient. References taken earlier still point at
     * the previous instance, and the new client starts with an empty HttpCache.
     */
    fun resetNetworkClient() {
        httpClient = HttpClient(OkHttp) {
            engine {
                config {
                    followRedirects(true)
                    retryOnConnectionFailure(true)
                }
            }
            install(HttpCache)
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
            install(HttpTimeout) {
                socketTimeoutMillis = defaultSocketTimeout
                requestTimeoutMillis = defaultRequestTimeout
            }
        }
    }
}
