/*
 * Sends HTTP requests that callers build, setting the verb in each method and routing the request
 * through one of two shared Ktor clients. Callers fill an HttpRequestBuilder with URL, headers and
 * body. Each send method then overwrites the builder's method field, prepares the request and
 * executes it. It uses thirdPartyHttpClient when isThirdPartyRequest is true and httpClient
 * otherwise. Since the flag defaults to false, calls go through httpClient unless a caller opts
 * in.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.sharedmodule.httpClient
import com.calvodex.uem.framework.sharedmodule.thirdPartyHttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.prepareRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

object APIService {

    suspend fun sendGetReq(
        httpRequestBuilder: HttpRequestBuilder, isThirdPartyRequest: Boolean = false
    ): HttpResponse {
        // apply changes the caller's builder in place, so after this call its method stays Get
        // even if the builder is reused.
        if (isThirdPartyRequest) return thirdPartyHttpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Get }).execute()
        else return httpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Get }).execute()

    }

    suspend fun sendPostReq(
        httpRequestBuilder: HttpRequestBuilder, isThirdPartyRequest: Boolean = false
    ): HttpResponse {
        if (isThirdPartyRequest) return thirdPartyHttpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Post }).execute()
        else return httpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Post }).execute()
    }

    suspend fun sendPutReq(
        httpRequestBuilder: HttpRequestBuilder, isThirdPartyRequest: Boolean = false
    ): HttpResponse {
        if (isThirdPartyRequest) return thirdPartyHttpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Put }).execute()
        else return httpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Put }).execute()
    }

    /**
     * Works like the other three senders; only the verb written into the builder differs.
     */
    suspend fun sendDeleteReq(
        httpRequestBuilder: HttpRequestBuilder, isThirdPartyRequest: Boolean = false
    ): HttpResponse {
        if (isThirdPartyRequest) return thirdPartyHttpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Delete }).execute()
        else return httpClient.prepareRequest(httpRequestBuilder.apply { method = HttpMethod.Delete }).execute()
    }
}
