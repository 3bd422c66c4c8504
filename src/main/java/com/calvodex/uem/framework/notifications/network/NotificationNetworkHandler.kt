/*
 * Registers and unregisters this device's FCM token with a server. Both public entry points fetch
 * the token through NotificationAccessor. On an IO coroutine they then build a JSON body from the
 * caller's optional JSON plus device fields, add one call-specific field, and hand it to
 * NetworkHandler. Successes reach the caller's ApiResponse with additionalStatusCode set to 66666.
 * Token-fetch and JSON-parse failures are reported with 99999 as both codes, and server failures
 * pass through unchanged.
 */
package com.calvodex.uem.framework.notifications.network

import android.content.Context
import android.os.Build
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.notifications.NetworkHandler
import com.calvodex.uem.framework.notifications.NotificationAccessor
import com.calvodex.uem.framework.notifications.NotificationDeviceTokenReceiver
import com.calvodex.uem.framework.notifications.sharedpreference.NotificationSharedPrefHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object NotificationNetworkHandler {

    /**
     * Each call fetches the token anew, and jsonObjectAsString must be JSON object text or empty,
     * since a non-empty value is parsed as an object.
     */
    fun unRegisterWithServer(context: Context, serverUrl: String, headers: HashMap<String, String>,
                             apiResponseHandler: ApiResponse, jsonObjectAsString: String = "") {
        NotificationAccessor.fetchFCMDeviceToken(context, object : NotificationDeviceTokenReceiver {
            override fun onTokenFetchSuccess(token: String) {
                // The request runs in a scope created for this call alone, so the token callback
                // returns without waiting for the network call.
                CoroutineScope(Dispatchers.IO).launch {
                    // On malformed caller JSON the handler has already been told of the failure,
                    // so the coroutine just stops without sending anything.
                    val jsonBody = getJSONBodyOrReportFailure(token, jsonObjectAsString, apiResponseHandler)
                        ?: return@launch

                    // The insid key is added only when the stored value is neither null nor empty;
                    // otherwise the body goes without it.
                    val insId = NotificationSharedPrefHelper.insId
                    if (!insId.isNullOrEmpty() && jsonBody != null){
                        jsonBody.put("insid", insId)
                    }

                    NetworkHandler.unregisterDeviceTokenWithServer(serverUrl, headers,
                        object : ApiResponse {
                            override fun onSuccess(apiResponse: SuccessResponse) {
                                // The success is forwarded after additionalStatusCode is set to
                                // 66666, the same value that registration sets.
                                apiResponse.additionalStatusCode = 66666
                                apiResponseHandler.onSuccess(apiResponse)
                            }

                            override fun onFailure(errorHandler: ErrorHandler) {
                                apiResponseHandler.onFailure(errorHandler)
                            }

                        }, jsonBodyAsString = jsonBody.toString())
                }
            }

            // Without a token nothing is sent, and the exception's text becomes the error
            // description.
            override fun onTokenFetchFailure(exception: Exception) {
                apiResponseHandler.onFailure(ErrorHandler(99999, additionalStatusCode = 99999,
                    errorDescription = exception.toString()))
            }
        })
    }
    
    fun registerWithServer(context: Context, serverUrl: String, headers: HashMap<String, String>,
                           apiResponseHandler: ApiResponse, jsonObjectAsString: String = "") {

        // Once the device is marked registered, the call returns at once and the handler gets no
        // callback at all, neither success nor failure.
        if (NotificationSharedPrefHelper.getDeviceRegistered()) {
            return
        }

        NotificationAccessor.fetchFCMDeviceToken(context, object : NotificationDeviceTokenReceiver {
            override fun onTokenFetchSuccess(token: String) {

                CoroutineScope(Dispatchers.IO).launch {
                    val jsonBody = getJSONBodyOrReportFailure(token, jsonObjectAsString, apiResponseHandler)
                        ?: return@launch

                    val model = Build.MODEL
                    if(jsonBody != null) {
                        // device_name holds the model alone, next to the model key that already
                        // joins manufacturer and model: manufacturer X with model Y gives model "X
                        // Y" and device_name "Y".
                        jsonBody.put("device_name", model)
                    }
                    NetworkHandler.registerDeviceTokenWithServer(serverUrl,headers,
                        object : ApiResponse {
                            override fun onSuccess(apiResponse: SuccessResponse) {
                                apiResponse.additionalStatusCode = 66666
                                apiResponseHandler.onSuccess(apiResponse)
                            }

                            override fun onFailure(errorHandler: ErrorHandler) {
                                apiResponseHandler.onFailure(errorHandler)
                            }

                        }, jsonBodyAsString = jsonBody.toString())
                }
            }

            override fun onTokenFetchFailure(exception: Exception) {
                apiResponseHandler.onFailure(ErrorHandler(99999, additionalStatusCode = 99999,
                    errorDescription = exception.toString()))
            }
        })
    }


    @Throws(JSONException::class)
    /**
     * The request body, or null once a malformed caller-supplied JSON has been reported to the handler,
     * with 99999 as both codes, as a failed token fetch is.
     */
    private fun getJSONBodyOrReportFailure(deviceToken: String, jsonObjectAsString: String,
                                           apiResponseHandler: ApiResponse): JSONObject? = try {
        getJSONBodyForRegisteringNotification(deviceToken, jsonObjectAsString)
    } catch (e: JSONException) {
        apiResponseHandler.onFailure(ErrorHandler(99999, additionalStatusCode = 99999,
            errorDescription = e.toString()))
        null
    }

    /**
     * Starts from the caller's object, then writes four device keys. Because put replaces existing
     * keys, any caller value for those keys is overwritten: {"platform":5,"user":"a"} leaves with
     * platform 0 and user kept.
     */
    private fun getJSONBodyForRegisteringNotification(deviceToken: String, jsonObjectAsString: String = ""): JSONObject {
        // Parsing errors of the caller-supplied JSON are not caught here
        val jsonBody =  if(jsonObjectAsString.isNotEmpty()) JSONObject(jsonObjectAsString) else JSONObject()
        try {
            jsonBody.put("model", Build.MANUFACTURER + " " + Build.MODEL)
            jsonBody.put("device_token", deviceToken)
            jsonBody.put("platform", 0)
            // With release 13 and SDK level 33 this yields "Android version 13 SDK33", with no
            // space before the level.
            jsonBody.put("os_info", "Android version " + Build.VERSION.RELEASE + " SDK" + Build.VERSION.SDK_INT)
        } catch (e: JSONException) {
            // A put failure is only logged, and the body filled so far is still returned and sent.
            LogMaster.error("javaClass", "Register_Notification_JSON $e")
        }
        return jsonBody
    }

}
