/*
 * Reads the server URL from the registered AppDataProvider on every access, never caching it, and
 * offers getServerUrl overloads for three kinds of callback. Each overload returns the URL when
 * present. Otherwise it reports the missing-server-info error through that callback's own failure
 * type and returns an empty string, so callers must stop rather than build a request on it.
 */
package com.calvodex.uem.framework.core

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.authentication.AppDataRetriever

/**
 * The server URL that requests are built on, as the app's AppDataProvider gives it.
 */
object ServerDataHandler {
    /** Null while no provider is set or it has no server name. */
    val serverUrl: String?
        get() = AppDataRetriever.getAppData()?.getServerName()?.takeIf { it.isNotEmpty() }

    /** Without a server URL the listener is told so and an empty string is returned. */
    fun getServerUrl(apiResponseParser: APIResponseParser<*>): String = serverUrl ?: "".also {
        apiResponseParser.onFailure(ErrorModel(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_SERVER_INFO))
    }

    fun getServerUrl(apiResponseListener: ApiResponseListener): String = serverUrl ?: "".also {
        apiResponseListener.onFailure(ErrorModel(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_SERVER_INFO))
    }

    /**
     * ApiResponse takes an ErrorHandler rather than an ErrorModel, so the enum's message fills
     * both its description and its actual error.
     */
    fun getServerUrl(apiResponse: ApiResponse): String = serverUrl ?: "".also {
        val error = Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_SERVER_INFO
        apiResponse.onFailure(ErrorHandler(errorDescription = error.message, actualError = error.message))
    }
}
