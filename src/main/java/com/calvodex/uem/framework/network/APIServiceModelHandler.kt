package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Enums.RequestMethod
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.authentication.AppDataRetriever
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.sharedmodule.defaultRequestTimeout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

@Suppress("unused")
object APIServiceModelHandler {

    fun addErrorEvent(errorModel: ErrorModel, endPoint: String) {
        // The title joins the error name and the endpoint, e.g. "<name>_/api/devices", so each
        // endpoint gets its own dashboard entry.
        val errorTitle = "${errorModel.serverError.name}_$endPoint"
        val errorProperty = HashMap<String, Any>().apply {
            put("end_point", endPoint)
            put("error_code", errorModel.serverError.errorCode)
            val apiErrorDescription = errorModel.serverError.apiErrorDescription
            // When the server gave no description, the HTTP response message is used so the event
            // never carries an empty description.
            val errorDescription = if (apiErrorDescription.isEmpty()) {
                errorModel.httpError.responseErrorMessage
            } else apiErrorDescription
            put("error_description", errorDescription)
        }
        TrackingService.addEventWithMap(
            "Error_Dashboard",
            errorTitle,
            errorProperty
        )
    }

    /**
     * This method does the following
     * Tasks performed:
     * 1) Send API Request to the server
     * 2) Parse API Response into Model
     * 3) Invoke Model object in listener if all operations are success
     * 4) Invoke ErrorModel in listener if there in any operation failure
     *
     * @param httpMethod request method type
     * @param url full url of the API request
     * @param params parameters of the API request
     * @param headers header mapper of the API request
     * @param modelToFetch Model which we are going to parse.
     * @param apiModelResponse sets up a callback for asynchronous notifications when a result or error occurs for getting model
     * @param jsonBodyAsString request body in string format
     * @deprecated This method is deprecated. Use fetchApiModel instead of this
     */
    @Deprecated("This method is deprecated.", ReplaceWith("fetchApiModel"))
    fun fetchApiModelInBackgroundThread(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiModelResponse: ApiModelResponse,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = defaultRequestTimeout,
        modelToFetch: APIModel,
        cb: (() -> Unit)? = null
    ) {
        // The listener overload does the work; this one only adapts ApiModelResponse to
        // ApiModelResponseListener.
        fetchApiModelInBackgroundThread(
            httpMethod, url, params, headers,
            object : ApiModelResponseListener {
                override fun onFailure(errorModel: ErrorModel) {
                    // This converts back to the older ErrorHandler shape. Only the HTTP status,
                    // the HTTP message and the server's actualError are kept; other server error
                    // fields are lost.
                    apiModelResponse.onFailure(
                        ErrorHandler(
                            errorCode = errorModel.httpError.statusCode,
                            errorDescription = errorModel.httpError.responseErrorMessage,
                            actualError = errorModel.serverError.actualError
                        )
                    )
                }

                override fun onSuccess(requestedModel: APIModel) {
                    apiModelResponse.onSuccess(requestedModel)
                }
            }, jsonBodyAsString, requestTimeoutInMs, modelToFetch, cb
        )
    }

    /**
     * This method does the following
     * Tasks performed:
     * 1) Send API Request to the server
     * 2) Parse API Response into Model
     * 3) Invoke Model object in listener if all operations are success
     * 4) Invoke ErrorModel in listener if there in any operation failure
     *
     * @param httpMethod request method type
     * @param url full url of the API request
     * @param params parameters of the API request
     * @param headers header mapper of the API request
     * @param apiModelResponse sets up a callback for asynchronous notifications when a result or error occurs for getting model
     * @param jsonBodyAsString request body in string format
     * @param requestTimeoutInMs request time out
     * @param modelToFetch Model to fetch..
     * @param cb the callback to be invoked once the calls are made
     * @deprecated This method is deprecated. Use fetchApiModel instead of this
     */
    @Deprecated("This method is deprecated.", ReplaceWith("fetchApiModel"))
    fun fetchApiModelInBackgroundThread(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiModelResponse: ApiModelResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = defaultRequestTimeout,
        modelToFetch: APIModel,
        cb: (() -> Unit)? = null
    ) {
        // Each call makes a new scope that is not tied to any lifecycle, so the caller cannot
        // cancel the request. cb runs on the thread that finishes the job, whether the job
        // completed, failed or was cancelled.
        CoroutineScope(Dispatchers.Default).launch {
            fetchApiModel(
                httpMethod, url, params, headers,
                apiModelResponse, jsonBodyAsString, requestTimeoutInMs, modelToFetch
            )
        }.invokeOnCompletion {
            cb?.invoke()
        }
    }

    /**
     * This method does the following
     * Tasks performed:
     * 1) Send API Request to the server
     * 2) Parse API Response into Model
     * 3) Invoke Model object in listener if all operations are success
     * 4) Invoke ErrorModel in listener if there in any operation failure
     *
     * @param httpMethod request method type
     * @param url full url of the API request
     * @param params parameters of the API request
     * @param headers header mapper of the API request
     * @param modelToFetch Model which we are going to parse.
     * @param apiModelResponse sets up a callback for asynchronous notifications when a result or error occurs for getting model
     * @param jsonBodyAsString request body in string format
     * @param requestTimeoutInMs request time out
     */
    suspend fun fetchApiModel(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiModelResponse: ApiModelResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = defaultRequestTimeout,
        modelToFetch: APIModel,
    ) {
        APIServiceWrapper.resetSSLCounter()
        APIServiceWrapper.sendNetworkRequest(httpMethod, url, params, headers, object : ApiResponse {
            override fun onSuccess(apiResponse: SuccessResponse) {
                val modelFromServer = modelToFetch.parseJSON(apiResponse.actualMessage)
                // parseJSON returns null when the body does not fit the model. That case counts as
                // a failure even though the request succeeded.
                if (modelFromServer == null) {
                    val errorModel = ErrorModel(
                        ErrorParser.parseError(apiResponse.actualMessage),
                        HttpError(2999, "ModelParseError")
                    )
                    // The event is tracked before the listener is notified, so it is recorded even
                    // if the listener throws.
                    addErrorEvent(errorModel, Utilities.getEndpoint(url))
                    apiModelResponse.onFailure(errorModel)
                } else {
                    // Notify model response.
                    apiModelResponse.onSuccess(modelFromServer)
                }
            }

            override fun onFailure(errorHandler: ErrorHandler) {
                // The server error is parsed from the raw error body, and the HTTP code and
                // description are kept alongside it.
                val errorModel = ErrorModel(
                    ErrorParser.parseError(errorHandler.actualError),
                    HttpError(errorHandler.errorCode, errorHandler.errorDescription)
                )
                addErrorEvent(errorModel, Utilities.getEndpoint(url))
                apiModelResponse.onFailure(errorModel)
            }
        }, jsonBodyAsString, requestTimeoutInMs)
    }

    /**
     * This methods does the following
     * 1. Assigns Request header
     * 2. Assigns Additional Parameters
     * 3. Send API Request to server
     * 4. Parse API response into Model
     * 5. Invoke model object in listener if all operations are success
     * 6. Invoke ErrorModel in listener if there is any operation failure.
     *
     * @param httpMethod request method type
     * @param url full url of the API request
     * @param params parameters of the API request
     * @param headers header mapper of the API request
     * @param modelToFetch Model which we are going to parse.
     * @param apiResponseParser sets up a callback for asynchronous notifications when a result or error occurs for getting model
     * @param jsonBodyAsString request body in string format
     * @param requestTimeoutInMs request time out
     */
    suspend fun <T : APIModelParser> fetchDataFromServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        modelToFetch: T,
        apiResponseParser: APIResponseParser<T>,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = defaultRequestTimeout,
    ) {
        // Only this entry point checks connectivity first. The no-internet failure is not sent to
        // the error dashboard.
        if (!isDeviceConnectedToNetwork()) {
            apiResponseParser.onFailure(ErrorParser.noInternetError)
            return
        }
        try {
            APIServiceWrapper.resetSSLCounter()
            //Add Default headers
            val finalHeaderMap = mergeAppData(headers)
            //Add additional params
            val finalParamMap = mergeAdditionalParam(url, params)
            if (finalHeaderMap != null) {
                APIServiceWrapper.sendNetworkRequest(
                    httpMethod, url, finalParamMap ?: mapOf(), finalHeaderMap,
                    object : ApiResponse {
                        override fun onSuccess(apiResponse: SuccessResponse) {
                            try {
                                // Parse json into model
                                val jsonParsed = Utilities.json.decodeFromString<JsonElement>(
                                    apiResponse.actualMessage
                                )
                                // serializer() on a KClass is internal API in
                                // kotlinx.serialization and needs this opt-in.
                                @OptIn(InternalSerializationApi::class)
                                val jsonSerializer =
                                    modelToFetch::class.serializer()
                                // The cast is unchecked because T is erased. The decoded value has
                                // the runtime class of modelToFetch, which is T or a subtype.
                                @Suppress("UNCHECKED_CAST")
                                val modelFromServer =
                                    Utilities.json.decodeFromJsonElement(
                                        deserializer = jsonSerializer,
                                        element = jsonParsed
                                    ) as T
                                // The first value of the pair is the pass flag. A parsed model
                                // that fails validation is reported from the error fields found in
                                // the same body.
                                val validationStatus = modelFromServer.validateModel()
                                if (validationStatus.first) {
                                    // Notify model response
                                    apiResponseParser.onSuccess(modelFromServer)
                                } else {
                                    val serverErrorModel =
                                        ErrorParser.validateResponseForError(jsonParsed.jsonObject)
                                    addErrorEvent(serverErrorModel, Utilities.getEndpoint(url))
                                    apiResponseParser.onFailure(serverErrorModel)
                                }
                            } catch (ex: Exception) {
                                // Notify Parse Error Model
                                val serverErrorModel = ErrorModel(
                                    ErrorParser.parseError(apiResponse.actualMessage),
                                    HttpError(2999, "ModelParseError\n${ex.message}")
                                )
                                addErrorEvent(serverErrorModel, Utilities.getEndpoint(url))
                                apiResponseParser.onFailure(serverErrorModel)
                            }
                        }

                        override fun onFailure(errorHandler: ErrorHandler) {
                            val errModel = ErrorModel(
                                ErrorParser.parseError(errorHandler.actualError),
                                HttpError(errorHandler.errorCode, errorHandler.errorDescription)
                            )
                            addErrorEvent(errModel, Utilities.getEndpoint(url))
                            apiResponseParser.onFailure(errModel)
                        }
                    }, jsonBodyAsString, requestTimeoutInMs
                )
            } else {
                // The missing-app-data failure is not sent to the error dashboard.
                apiResponseParser.onFailure(
                    ErrorModel(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_AUTH_KEY)
                )
            }
        } catch (ex: Exception) {
            // Failures thrown while merging or sending are reported from ex.toString() and are not
            // tracked.
            apiResponseParser.onFailure(
                ErrorModel(
                    ErrorParser.parseError(
                        ex.toString()
                    )
                )
            )
        }
    }

    /**
     * This methods does the following
     * 1. Assigns Request header
     * 2. Assigns Additional Parameters
     * 3. Send API Request to server
     * 4. Invoke response in listener if all operations are success
     * 5. Invoke ErrorModel in listener if there is any operation failure.
     *
     * @param httpMethod request method type
     * @param url full url of the API request
     * @param params parameters of the API request
     * @param headers header mapper of the API request
     * @param apiResponseListener object of api response listener
     * @param jsonBodyAsString request body in string format
     * @param requestTimeoutInMs request time out
     */
    suspend fun sendAPIRequestToServer(
        httpMethod: RequestMethod,
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        apiResponseListener: ApiResponseListener,
        jsonBodyAsString: String = "",
        requestTimeoutInMs: Long = defaultRequestTimeout,
    ) {
        // Unlike fetchDataFromServer, there is no connectivity check and no surrounding try, so an
        // exception from sendNetworkRequest reaches the caller.
        APIServiceWrapper.resetSSLCounter()
        val finalHeaderMap = mergeAppData(headers)
        //Add additional params
        val finalParamMap = mergeAdditionalParam(url, params)
        if (finalHeaderMap != null) {
            APIServiceWrapper.sendNetworkRequest(
                httpMethod, url, finalParamMap ?: mapOf(), finalHeaderMap,
                object : ApiResponse {
                    override fun onSuccess(apiResponse: SuccessResponse) {
                        // The raw response is passed on unparsed, so the listener must handle an
                        // error payload that arrived with a success status.
                        apiResponseListener.onSuccess(apiResponse)
                    }

                    override fun onFailure(errorHandler: ErrorHandler) {
                        val errModel = ErrorModel(
                            ErrorParser.parseError(errorHandler.actualError),
                            HttpError(errorHandler.errorCode, errorHandler.errorDescription)
                        )
                        addErrorEvent(errModel, Utilities.getEndpoint(url))
                        apiResponseListener.onFailure(errModel)
                    }
                }, jsonBodyAsString, requestTimeoutInMs
            )
        } else {
            // The missing-app-data failure is not sent to the error dashboard.
            apiResponseListener.onFailure(
                ErrorModel(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_AUTH_KEY)
            )
        }
    }

    private suspend fun mergeAppData(headers: Map<String, String>): Map<String, String>? {
        return try {
            // Null when there is no app data or it gives no headers; callers then fail with
            // APPDATA_PROVIDER_NOT_IMPLEMENTED_AUTH_KEY and send nothing.
            val finalHeadersMap = AppDataRetriever.getAppData()?.getHeadersWithAuthData()
            finalHeadersMap?.let {
                Utilities.combineMap(it, headers)
            }
        } catch (ex: Exception) {
            LogMaster.error("mergeAppDataException", "${ex.message}")
            // An exception yields an empty map rather than null, so callers still send the request
            // with no headers at all instead of reporting the missing app data.
            mapOf()
        }
    }

    private fun mergeAdditionalParam(
        fullUrl: String,
        params: Map<String, String>
    ): Map<String, String>? {
        return try {
            val serverName = AppDataRetriever.getAppData()?.getServerName() ?: ""
            val endPoint = fullUrl.removePrefix(serverName)
            val finalParamsMap = AppDataRetriever.getAppData()?.getAdditionalParams(endPoint)

            // Null when there is no app data or no additional params for this endpoint; callers
            // then send an empty parameter map.
            finalParamsMap?.let {
                Utilities.combineMap(it, params)
            }
        } catch (ex: Exception) {
            LogMaster.error("mergeAdditionalParamException", "${ex.message}")
            // An exception yields an empty map here too, which callers send as the parameter map.
            mapOf()
        }
    }
}
