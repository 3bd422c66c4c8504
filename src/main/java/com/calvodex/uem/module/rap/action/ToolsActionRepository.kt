/*
 * Sends tools actions to the server: a shutdown request and a wake-on-LAN request. Each call looks
 * up its API model and builds the URL from the ServerDataHandler server URL, with the DC API
 * version appended, followed by the model's endpoint. It merges the caller's headers with the
 * model's headers and hands everything to APIServiceModelHandler. The two wakeOnLan overloads send
 * the same request and differ only in how results reach the caller.
 */
package com.calvodex.uem.module.rap.action

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.module.rap.actionmodels.response.ShutdownRelatedActionDCAPIModel
import com.calvodex.uem.module.rap.apimodels.RapAPIModels

object ToolsActionRepository {

    /**
     * This shared empty map is the default for params and headers and stands in for missing model
     * headers.
     */
    private val dummyMap = emptyMap<String, String>()

    /**
     * It is created on first use and then reused, so every shutdown call passes the same model
     * instance.
     */
    private val shutdownActionModel by lazy {
        ShutdownRelatedActionDCAPIModel()
    }

    suspend fun shutdownToolsAction(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponseParser: APIResponseParser<ShutdownRelatedActionDCAPIModel>,
        jsonObjectAsString: String,
    ) {
        val apiModel = RapAPIModels.getShutdownNowAPIModel()

        // The server URL is resolved from the parser itself, and a null header map on the model is
        // replaced with the empty map before merging.
        APIServiceModelHandler.fetchDataFromServer(
            apiModel.httpMethod,
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponseParser)
            ) + apiModel.endpoint,
            params,
            Utilities.combineMap(headers, apiModel.headers ?: dummyMap),
            shutdownActionModel,
            apiResponseParser,
            jsonObjectAsString
        )

    }

    /**
     * This overload is for callers holding an ApiResponse. It wraps the ApiResponse in an
     * ApiResponseListener that forwards successes unchanged.
     */
    suspend fun wakeOnLan(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponse,
        jsonObjectAsString: String
    ) {
        val apiModel = RapAPIModels.getWakeOnLanAPIModel()

        APIServiceModelHandler.sendAPIRequestToServer(
            apiModel.httpMethod,
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse)
            ) + apiModel.endpoint,
            params,
            Utilities.combineMap(headers, apiModel.headers ?: dummyMap),
            object : ApiResponseListener {
                override fun onSuccess(successResponse: SuccessResponse) {
                    apiResponse.onSuccess(successResponse)
                }

                // The ErrorModel is flattened into an ErrorHandler built from the HTTP status
                // code, the HTTP response error message and the server's actual error, in that
                // order.
                override fun onFailure(errorModel: ErrorModel) {
                    apiResponse.onFailure(
                        ErrorHandler(
                            errorModel.httpError.statusCode,
                            errorModel.httpError.responseErrorMessage,
                            errorModel.serverError.actualError
                        )
                    )
                }
            },
            jsonObjectAsString
        )

    }

    /**
     * This overload is for callers that already implement ApiResponseListener, which is passed
     * through without adaptation. Kotlin chooses between the overloads by the static type of
     * apiResponse.
     */
    suspend fun wakeOnLan(
        params: Map<String, String> = dummyMap,
        headers: Map<String, String> = dummyMap,
        apiResponse: ApiResponseListener,
        jsonObjectAsString: String
    ) {
        val apiModel = RapAPIModels.getWakeOnLanAPIModel()

        APIServiceModelHandler.sendAPIRequestToServer(
            apiModel.httpMethod,
            CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(
                ServerDataHandler.getServerUrl(apiResponse)
            ) + apiModel.endpoint,
            params,
            Utilities.combineMap(headers, apiModel.headers ?: dummyMap),
            apiResponse,
            jsonObjectAsString
        )

    }
}
