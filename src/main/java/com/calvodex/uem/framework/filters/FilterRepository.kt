/*
 * Requests server properties and delivers the parsed ServerPropertiesFilterModel through an
 * APIResponseParser that the caller supplies, instead of through a return value.
 */
package com.calvodex.uem.framework.filters

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.filters.model.ServerPropertiesFilterModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.APIResponseParser
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels

object FilterRepository {
    private val serverPropertiesFilterModel : ServerPropertiesFilterModel by lazy {
        ServerPropertiesFilterModel()
    }
    /**
     * This must be called from a coroutine. params and headers default to empty maps.
     */
    suspend fun getServerProperties(params: Map<String, String> = mapOf(),
                                    headers: Map<String, String> = mapOf(),
                                    apiResponseParser: APIResponseParser<ServerPropertiesFilterModel>){
        // The HTTP method and the endpoint both come from this one descriptor.
        val serverProperties = CommonAPIModels.getServerProperties()
        // Appends the legacy API version to the server URL, then adds the endpoint path.
        val serverUrl =
        CommonAPIModels.APIVersionModel.appendLegacyAPIVersionWithServerURL(ServerDataHandler.getServerUrl(apiResponseParser)) + serverProperties.endpoint
        APIServiceModelHandler.fetchDataFromServer(httpMethod = serverProperties.httpMethod, url = serverUrl,
        params = params, headers = headers, modelToFetch = ServerPropertiesFilterModel(), apiResponseParser = apiResponseParser)
    }
}
