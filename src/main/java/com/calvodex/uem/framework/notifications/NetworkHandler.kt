/*
 * Sends device-token register and unregister requests as POSTs to fixed endpoints under the given
 * server URL. Both methods set a request-specific Accept type and pass the body, params and
 * apiResponse on to APIServiceWrapper.sendNetworkRequest.
 */
package com.calvodex.uem.framework.notifications

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.network.APIServiceWrapper

object NetworkHandler {
    private const val NOTIFICATION_REGISTER_NEW_ENDPOINT = "emsapi/notification/register"
    private const val NOTIFICATION_UNREGISTER_NEW_ENDPOINT = "emsapi/notification/unregister"

    suspend fun registerDeviceTokenWithServer(
        serverUrl: String,
        headers: HashMap<String, String>,
        apiResponse: ApiResponse,
        params: Map<String, String> = mapOf(),
        jsonBodyAsString: String,
    ) {
        // The server URL and endpoint are joined with one slash, so a serverUrl that already ends
        // in "/" yields "//" in the path.
        val uwsUrl = "$serverUrl/$NOTIFICATION_REGISTER_NEW_ENDPOINT"
        // This writes into the caller's map, so the Accept value is still there after the call
        // returns.
        headers["Accept"] = "application/registrationResponse.v1+json"
        APIServiceWrapper.sendNetworkRequest(Enums.RequestMethod.POST, uwsUrl, params, headers, apiResponse, jsonBodyAsString)
    }

    suspend fun unregisterDeviceTokenWithServer(
        serverUrl: String,
        headers: HashMap<String, String>,
        apiResponse: ApiResponse,
        params: Map<String, String> = mapOf(),
        jsonBodyAsString: String,
    ) {
        val uwsUrl = "$serverUrl/$NOTIFICATION_UNREGISTER_NEW_ENDPOINT"
        // The Accept value differs from the register call, so a header map reused after
        // registering is overwritten here.
        headers["Accept"] = "application/unRegistrationResponse.v1+json"
        APIServiceWrapper.sendNetworkRequest(Enums.RequestMethod.POST, uwsUrl, params, headers, apiResponse, jsonBodyAsString)
    }
}
