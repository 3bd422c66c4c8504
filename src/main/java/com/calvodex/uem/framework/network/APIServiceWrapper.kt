/*
 * Sends HTTP requests through APIService and reports each outcome to the caller's ApiResponse, as
 * onSuccess for 2xx statuses and as onFailure with an ErrorHandler otherwise. The overloads fill
 * in an empty body or the default timeout and all lead to the seven-parameter sendNetworkRequest,
 * which picks the APIService call from the request method. sendFeedbackRequest and sendDemoRequest
 * follow the same pattern but build their own POST requests. When a call throws,
 * checkIfSSLValidationNeedsToBeDone decides whether to retry or report a failure. It uses
 * sslCounter, which is shared by every request and allows SSL handling only twice until
 * resetSSLCounter is called.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.model.datamodels.feedback.FeedbackFeed
import com.calvodex.uem.framework.sharedmodule.checkIfSSLError
import com.calvodex.uem.framework.sharedmodule.defaultRequestTimeout
import com.calvodex.uem.framework.sharedmodule.sslHandling
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [APIServiceWrapper] will send API Requests with the provided parameters.
 * */

object APIServiceWrapper {

    /**
     * One lazily created scope on Dispatchers.Default, shared by every retry and delayed failure
     * report. Jobs launched in it are not joined, so the suspend call that launched them returns
     * before they finish.
     */
    private val getCoroutineScope by lazy { CoroutineScope(Dispatchers.Default) }

    /** Sends the request with an empty body and the default timeout. **/
    suspend fun sendNetworkRequest(
        httpMethod: Enums.RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponse
    ) {
        // Because the sixth argument is a Long, this resolves to the overload that takes a
        // timeout, which then supplies the empty body.
        sendNetworkRequest(httpMethod, url, params, headers, apiResponse, defaultRequestTimeout)
    }

    /** Sends the request with the given JSON body and the default timeout. **/
    suspend fun sendNetworkRequest(
        httpMethod: Enums.RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponse,
        jsonBodyAsString: String
    ) {
        // A String body followed by a Long resolves to the full seven-parameter function.
        sendNetworkRequest(httpMethod, url, params, headers, apiResponse, jsonBodyAsString, defaultRequestTimeout)
    }

    /** Sends the request with an empty body and the given timeout. **/
    suspend fun sendNetworkRequest(
        httpMethod: Enums.RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponse,
        requestTimeout: Long = defaultRequestTimeout
    ) {
        // Passes an empty string as the body. The GET branch below ignores the body anyway.
        sendNetworkRequest(httpMethod, url, params, headers, apiResponse, "", requestTimeout)
    }

    /**
     * N/W requests will be executed using this [sendNetworkRequest] suspend function.
     * */
    suspend fun sendNetworkRequest(
        httpMethod: Enums.RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponse,
        jsonBodyAsString: String,
        requestTimeoutInMs: Long = defaultRequestTimeout,
    ) {
        // The outer try catches failures that happen while building or sending the request, so no
        // response exists there. The inner try catches failures that happen after a response has
        // arrived.
        try {
            // Post, Put and Delete carry the JSON body. Any other mapped method falls to the else
            // branch and is sent with sendGetReq.
            val httpResponse: HttpResponse = when (httpMethod.getRequestMethod()) {
                HttpMethod.Post -> {
                    val httpRequestBuilder = Utilities.composeHTTPRequestBuilder(
                        url = url,
                        params = params,
                        headers = headers,
                        jsonBodyString = jsonBodyAsString,
                        requestTimeout = requestTimeoutInMs
                    )

                    APIService.sendPostReq(httpRequestBuilder = httpRequestBuilder)
                }

                HttpMethod.Put -> {
                    val httpRequestBuilder = Utilities.composeHTTPRequestBuilder(
                        url = url,
                        params = params,
                        headers = headers,
                        jsonBodyString = jsonBodyAsString,
                        requestTimeout = requestTimeoutInMs
                    )

                    APIService.sendPutReq(httpRequestBuilder = httpRequestBuilder)
                }

                // DELETE also sends jsonBodyAsString, which is empty when one of the body-less
                // overloads was used.
                HttpMethod.Delete -> {
                    val httpRequestBuilder = Utilities.composeHTTPRequestBuilder(
                        url = url,
                        params = params,
                        headers = headers,
                        jsonBodyString = jsonBodyAsString,
                        requestTimeout = requestTimeoutInMs
                    )

                    APIService.sendDeleteReq(httpRequestBuilder = httpRequestBuilder)
                }

                else -> {
                    // jsonBodyString is omitted here, so any body the caller passed is dropped for
                    // this branch.
                    val httpRequestBuilder = Utilities.composeHTTPRequestBuilder(
                        url = url,
                        params = params,
                        headers = headers,
                        requestTimeout = requestTimeoutInMs
                    )

                    APIService.sendGetReq(httpRequestBuilder = httpRequestBuilder)
                }
            }

            try {
                // isSuccess is true for statuses 200 to 299, and then the body text becomes
                // actualMessage. Any other status reports its code, its reason phrase and the body
                // text.
                if (httpResponse.status.isSuccess()) {
                    apiResponse.onSuccess(
                        apiResponse = SuccessResponse(
                            statusCode = httpResponse.status.value,
                            actualMessage = httpResponse.bodyAsText()
                        )
                    )
                } else {
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = httpResponse.status.value,
                            errorDescription = httpResponse.status.description,
                            actualError = httpResponse.bodyAsText()
                        )
                    )
                }
            } catch (exception: Exception) {
                // A response exists here, but reading its body, or one of the callbacks, threw.
                // The exception still goes through the SSL check, because a body read can fail at
                // the connection level.
                checkIfSSLValidationNeedsToBeDone(urlString = url, exception = exception) { sslHandledApiCallStatus ->
                    if (sslHandledApiCallStatus.first) {
                        // The retry runs detached in the shared scope. If it fails again, it comes
                        // back through this same path and counts another SSL attempt.
                        getCoroutineScope.launch {
                            sendNetworkRequest(
                                httpMethod = httpMethod,
                                url = url,
                                params = params,
                                headers = headers,
                                apiResponse = apiResponse,
                                jsonBodyAsString = jsonBodyAsString,
                                requestTimeoutInMs = requestTimeoutInMs
                            )
                        }
                    } else {
                        // The failure keeps the status of the received response. The description
                        // is the SSL handling message if one was given, else the status reason
                        // phrase.
                        getCoroutineScope.launch {
                            apiResponse.onFailure(
                                errorHandler = ErrorHandler(
                                    errorCode = httpResponse.status.value,
                                    errorDescription = sslHandledApiCallStatus.second ?: httpResponse.status.description,
                                    actualError = exception.toString()
                                )
                            )
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // No response was received, so the failure path below reports a fixed code of 400.
            checkIfSSLValidationNeedsToBeDone(urlString = url, exception = exception) { sslHandledApiCallStatus ->
                if (sslHandledApiCallStatus.first) {
                    // This re-runs the whole request with the same arguments, including the body
                    // and the timeout.
                    getCoroutineScope.launch {
                        sendNetworkRequest(
                            httpMethod = httpMethod,
                            url = url,
                            params = params,
                            headers = headers,
                            apiResponse = apiResponse,
                            jsonBodyAsString = jsonBodyAsString,
                            requestTimeoutInMs = requestTimeoutInMs
                        )
                    }
                } else {
                    // If, for example, a non-SSL exception has the message "timeout", the result
                    // is Pair(false, "timeout"). The report is then errorCode 400 with
                    // errorDescription "timeout".
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = 400,
                            errorDescription = sslHandledApiCallStatus.second ?: exception.message.toString(),
                            actualError = exception.toString()
                        )
                    )
                }
            }
        }
    }

    /** Sends the [FeedbackFeed] of the given product as a POST request. **/

    suspend fun sendFeedbackRequest(
        productName: Enums.ProductName,
        feed: FeedbackFeed,
        apiResponse: ApiResponse,
        params: Map<String, String>,
        headers: Map<String, String>
    ) {
        // The URL comes from the builder for productName, and sendPostReq gets true as its second
        // argument. The other APIService calls in sendNetworkRequest pass no second argument.
        try {
            val httpResponse = APIService.sendPostReq(
                httpRequestBuilder = Utilities.composeHTTPRequestBuilderForFeedbackRequest(
                    productName = productName,
                    params = params,
                    headers = headers,
                    feedbackFeed = feed
                ),
                true
            )

            try {
                if (httpResponse.status.isSuccess()) {
                    apiResponse.onSuccess(
                        apiResponse = SuccessResponse(
                            statusCode = httpResponse.status.value,
                            actualMessage = httpResponse.bodyAsText()
                        )
                    )
                } else {
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = httpResponse.status.value,
                            errorDescription = httpResponse.status.description,
                            actualError = httpResponse.bodyAsText()
                        )
                    )
                }
            } catch (exception: Exception) {
                // Unlike sendNetworkRequest, a failure after a response arrives is reported
                // directly, without the SSL check or a retry.
                apiResponse.onFailure(
                    errorHandler = ErrorHandler(
                        errorCode = httpResponse.status.value,
                        errorDescription = httpResponse.status.description,
                        actualError = exception.toString()
                    )
                )
            }
        } catch (exception: Exception) {
            // There is no url parameter here, so the SSL check uses the product's feedback URL.
            checkIfSSLValidationNeedsToBeDone(urlString = productName.getFeedbackUrl(), exception = exception) { sslHandledApiCallStatus ->
                if (sslHandledApiCallStatus.first) {
                    getCoroutineScope.launch {
                        sendFeedbackRequest(
                            productName = productName,
                            feed = feed,
                            apiResponse = apiResponse,
                            params = params,
                            headers = headers
                        )
                    }
                } else {
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = 400,
                            errorDescription = sslHandledApiCallStatus.second ?: exception.message.toString(),
                            actualError = exception.toString()
                        )
                    )
                }
            }
        }
    }

    /** Demo Requests will be executed using this [sendDemoRequest] suspend function. **/

    suspend fun sendDemoRequest(
        url: String,
        data: Map<String, String>,
        apiResponse: ApiResponse,
        params: Map<String, String>,
        headers: Map<String, String>
    ) {
        // The data map is sent as multipart form content rather than as a JSON body.
        try {
            val httpResponse = APIService.sendPostReq(
                httpRequestBuilder = Utilities.composeHttpBuilderForDemoRequests(
                    url = url, params = params, headers = headers, multiPartFormContent = data
                ),
                true
            )

            try {
                if (httpResponse.status.isSuccess()) {
                    apiResponse.onSuccess(
                        apiResponse = SuccessResponse(
                            statusCode = httpResponse.status.value,
                            actualMessage = httpResponse.bodyAsText()
                        )
                    )
                } else {
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = httpResponse.status.value,
                            errorDescription = httpResponse.status.description,
                            actualError = httpResponse.bodyAsText()
                        )
                    )
                }
            } catch (exception: Exception) {
                // The response's status is reported with the exception text, as the body may be
                // what failed to read.
                apiResponse.onFailure(
                    errorHandler = ErrorHandler(
                        errorCode = httpResponse.status.value,
                        errorDescription = httpResponse.status.description,
                        actualError = exception.toString()
                    )
                )
            }
        } catch (exception: Exception) {
            // An SSL failure retries the whole demo request with the same data, params and
            // headers.
            checkIfSSLValidationNeedsToBeDone(urlString = url, exception = exception) { sslHandledApiCallStatus ->
                if (sslHandledApiCallStatus.first) {
                    getCoroutineScope.launch {
                        sendDemoRequest(
                            url = url,
                            data = data,
                            apiResponse = apiResponse,
                            params = params,
                            headers = headers
                        )
                    }
                } else {
                    apiResponse.onFailure(
                        errorHandler = ErrorHandler(
                            errorCode = 400,
                            errorDescription = sslHandledApiCallStatus.second ?: exception.message.toString(),
                            actualError = exception.toString()
                        )
                    )
                }
            }
        }
    }

    /** For SSL related Exceptions **/

    private fun checkIfSSLValidationNeedsToBeDone(
        urlString: String,
        exception: Exception,
        shouldContinueWithAPICall: (Pair<Boolean, String?>) -> Unit
    ) {
        // Only exceptions that checkIfSSLError recognises get SSL handling. Every other exception
        // is passed on as Pair(false, message), which makes the caller report a failure.
        if (checkIfSSLError(exception)) {
            // Worked trace: the first SSL failure finds sslCounter at 0 and raises it to 1, and
            // the second raises it to 2. The third sees that 2 < 2 is false and reports a failure.
            // The counter is shared by all requests of the object.
            if (sslCounter < 2) {
                sslCounter++
                sslHandling(urlString = urlString) { sslValidationResult ->
                    shouldContinueWithAPICall(sslValidationResult)
                }
            } else {
                // The limit has been reached, so the caller reports a failure with the exception
                // message instead of retrying.
                shouldContinueWithAPICall(Pair(false, exception.message))
            }
        } else {
            shouldContinueWithAPICall(Pair(false, exception.message))
        }
    }

    /**
     * Lets SSL handling run again after the two attempts have been used up. Nothing else in the
     * object lowers sslCounter.
     */
    fun resetSSLCounter() {
        sslCounter = 0
    }

    /**
     * Counts SSL handling attempts for the object as a whole, not for each request.
     */
    private var sslCounter = 0
    private const val SSL_TRUST_ANCHOR_ERROR =
        "java.security.cert.CertPathValidatorException: Trust anchor for certification path not found."
    private const val SSL_HANDSHAKE_ERROR =
        "javax.net.ssl.SSLHandshakeException: java.security.cert.CertPathValidatorException: Trust anchor for certification path not found."

    /** For N/W requests that need to be processed without a coroutine scope. **/

    fun sendNetworkRequestInBackgroundThread(
        httpMethod: Enums.RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponse: ApiResponse,
        jsonBodyAsString: String,
        requestTimeoutInMs: Long = defaultRequestTimeout,
        cb: (() -> Unit)? = null
    ) {
        // A new scope is created for each call, so the function returns at once and the caller
        // needs no coroutine of its own.
        CoroutineScope(Dispatchers.Default).launch {
            sendNetworkRequest(
                httpMethod = httpMethod,
                url = url,
                params = params,
                headers = headers,
                apiResponse = apiResponse,
                jsonBodyAsString = jsonBodyAsString,
                requestTimeoutInMs = requestTimeoutInMs
            )
        }.invokeOnCompletion {
            // Runs when the launched job completes, whether normally or with an exception. It can
            // run before retries that were launched in the shared scope have finished.
            cb?.invoke()
        }
    }
}
