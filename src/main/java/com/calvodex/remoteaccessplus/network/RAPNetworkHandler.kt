/*
 * Sends HTTP requests to the server through the framework's APIServiceWrapper and
 * APIServiceModelHandler, optionally adding an Authorization header first. The public entry points
 * build a fresh header map, then hand off to one of two private senders. These senders intercept
 * failures to force a logout before the caller is told. Tokens come from IAMOAuth2SDK on cloud
 * connections or from AppStateHandler otherwise. The callback-based token fetch is bridged into a
 * suspend call so each request runs top to bottom inside one coroutine.
 */
package com.calvodex.remoteaccessplus.network

import android.content.Context
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiModelResponseListener
import com.calvodex.uem.framework.model.datamodels.apiresponse.ApiResponse
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.model.datamodels.apiresponse.HttpError
import com.calvodex.uem.framework.model.datamodels.apiresponse.SuccessResponse
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.APIServiceModelHandler
import com.calvodex.uem.framework.network.APIServiceWrapper
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the context used for token lookup, login-state checks and logout; getInstance passes the
 * application context here.
 */
class RAPNetworkHandler(private val context: Context) {

    /**
     * Log tag used only by the token-fetch initiation log.
     */
    val TAG = "RAPNetworkHandler"

    /**
     * Every outcome is delivered through tokenFetchCallback, never returned. Success carries the
     * complete Authorization header value, and failure carries a readable message.
     */
    private fun getAuthToken(context: Context, tokenFetchCallback: TokenFetchCallback){

        // Util.isCloudConnection picks the token source: cloud asks IAMOAuth2SDK asynchronously,
        // while the other branch answers synchronously on the calling thread.
        if(Util.isCloudConnection()){
            IAMOAuth2SDK.getInstance(context).getToken(object :
                IAMTokenCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken?) {
                    if (iamToken != null) {
                        // The prefix is added here, so callers put the string straight into the
                        // Authorization header without changing it.
                        val token= "Zoho-oauthtoken ${iamToken.token}"
                        tokenFetchCallback.onTokenFetchSuccess(token)
                    } else {
                        // A null token with no SDK error is still reported as a failure, so the
                        // caller gets a fixed message instead of a header holding "null".
                        tokenFetchCallback.onTokenFetchFailed(
                            "Error in retrieving access token"
                        )
                    }
                }

                // A null error code falls back to "Internal Error", so the failure message is
                // never null.
                override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
                    tokenFetchCallback.onTokenFetchFailed(
                        errorCode?.description ?: "Internal Error"
                    )
                }

                // Only logs; it produces no callback, so the suspended caller keeps waiting for
                // the complete or failed event.
                override fun onTokenFetchInitiated() {
                    RAPLogger.info(TAG, "InCloudTokenInit")
                }
            })}
        else{
            // On-premise servers use the stored auth token as is
            tokenFetchCallback.onTokenFetchSuccess(AppStateHandler.getEncryptedAuthToken())
        }


    }



    /**
     * Suspends until the token is known, then sends. On token failure the request is never sent
     * and apiResponse.onFailure receives the token error text. requestTimeout defaults to 30000
     * and jsonObjectString defaults to empty.
     */
    suspend fun fetchAuthAndSendRequest(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, apiResponse: ApiResponse, jsonObjectString: String="", requestTimeout:Long=30000L){
        val result= getAuthTokenAsync(context)
        if(result.success){
            val authorizedHeaders= HashMap<String,String>()
            authorizedHeaders.putAll(headers)
            // Put after putAll, so a caller-supplied Authorization entry is overwritten by the
            // fetched token.
            authorizedHeaders.put("Authorization",result.message)
            // The default User-Agent is added only when the caller's map lacks that exact key. For
            // example, {"User-Agent": "X"} keeps X.
            if(!headers.containsKey("User-Agent")){
                authorizedHeaders.put("User-Agent","DCMobileAppAndroid")
            }
            sendNetworkRequest(httpRequestMethod, serverUrl, params, authorizedHeaders, apiResponse, jsonObjectString, requestTimeout)
        }
        else{
            // The failure skips sendNetworkRequest, so the logout checks there do not run for
            // token errors.
            apiResponse.onFailure(ErrorHandler(errorDescription = result.message))
        }


    }

    /**
     * Same flow as fetchAuthAndSendRequest, but the reply is parsed into apiModel and delivered as
     * an APIModel.
     */
    suspend fun fetchAuthAndSendRequestWithModel(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, apiResponse: ApiModelResponse,apiModel: APIModel, jsonObjectString: String="", requestTimeout:Long=30000L){
        val result= getAuthTokenAsync(context)
        if(result.success){
            val authorizedHeaders= HashMap<String,String>()
            authorizedHeaders.putAll(headers)
            authorizedHeaders.put("Authorization",result.message)
            if(!headers.containsKey("User-Agent")){
                authorizedHeaders.put("User-Agent","DCMobileAppAndroid")
            }
            sendNetworkRequestWithModel(httpRequestMethod, serverUrl, params, authorizedHeaders, apiResponse, jsonObjectString, apiModel, requestTimeout)
        }
        else{
            apiResponse.onFailure(ErrorHandler(errorDescription = result.message))
        }


    }

    /**
     * Builds the same default User-Agent header but no Authorization header. Failures still go
     * through the session checks in sendNetworkRequest.
     */
    suspend fun sendRequestWithoutAuth(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, apiResponse: ApiResponse, jsonObjectString: String="", requestTimeout:Long=30000L){
        val unauthorizedHeaders= HashMap<String,String>()
        unauthorizedHeaders.putAll(headers)
        if(!headers.containsKey("User-Agent")){
            unauthorizedHeaders.put("User-Agent","DCMobileAppAndroid")
        }
        sendNetworkRequest(httpRequestMethod, serverUrl, params, unauthorizedHeaders, apiResponse, jsonObjectString, requestTimeout)
    }

    /**
     * Model-returning counterpart of sendRequestWithoutAuth. It passes apiModel after
     * jsonObjectString to match the private sender's parameter order.
     */
    suspend fun sendRequestWithModelWithoutAuth(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, apiResponse: ApiModelResponse, apiModel: APIModel, jsonObjectString: String="", requestTimeout:Long=30000L){
        val unauthorizedHeaders= HashMap<String,String>()
        unauthorizedHeaders.putAll(headers)
        if(!headers.containsKey("User-Agent")){
            unauthorizedHeaders.put("User-Agent","DCMobileAppAndroid")
        }
        sendNetworkRequestWithModel(httpRequestMethod, serverUrl, params, unauthorizedHeaders, apiResponse, jsonObjectString, apiModel, requestTimeout)
    }


    /**
     * Wraps the caller's ApiResponse so that error handling runs before the caller sees any
     * failure; success is forwarded unchanged.
     */
    private suspend fun sendNetworkRequest(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, response: ApiResponse, jsonObjectString: String="", requestTimeout:Long=30000L) {
        // The counter is reset before each dispatch through this path.
        APIServiceWrapper.resetSSLCounter()
        APIServiceWrapper.sendNetworkRequest(httpRequestMethod,serverUrl,params,headers,object : ApiResponse{
            override fun onFailure(errorHandler: ErrorHandler) {
                // Builds a parsed ErrorModel only so that the server error and HTTP status can be
                // compared below; the caller still receives the original errorHandler.
                val errorModel= ErrorModel(serverError = ErrorParser.parseError(errorHandler.actualError), httpError = HttpError(errorHandler.errorCode, errorHandler.errorDescription))
                // Logout handling applies only to a logged-in user; otherwise every failure goes
                // straight to the caller.
                if(AppStateHandler.isUserLoggedIn(context)){
                    // Session expiry is checked first, on every connection type. Each logout
                    // branch returns early, so the caller's onFailure is never called in those
                    // cases.
                    if(AppStateHandler.checkIfSessionIsExpired(errorHandler.actualError)) {
                        AppStateHandler.logout(context, null, forceLogOut = true)
                        return
                    }
                    // The next two checks apply only to non-cloud connections.
                    if(!Util.isCloudConnection()){
                        // Compares the numeric HTTP status with the enum's errorCode string
                        // converted to Int; a matching status logs out with forceInvalidDomain.
                        if(errorModel.httpError.statusCode == Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode.toInt()){
                            AppStateHandler.logout(context, null, forceInvalidDomain = true)
                            return
                        }
                        // An old-token expiry reported by the server logs out with isAuthToz set.
                        if(errorModel.serverError == Enums.Error.SGS_OLD_AUTH_TOKEN_EXPIRED){
                            AppStateHandler.logout(context, null, isAuthToz = true)
                            return
                        }
                    }

                }
                // Reached only when no logout branch returned.
                response.onFailure(errorHandler)

            }

            override fun onSuccess(apiResponse: SuccessResponse) {
                response.onSuccess(apiResponse)
            }
        },jsonObjectString,requestTimeout)
    }

    /**
     * Mirrors sendNetworkRequest for model requests. The listener reports an ErrorModel, which is
     * turned into an ErrorHandler for both the session check and the caller.
     */
    private suspend fun sendNetworkRequestWithModel(httpRequestMethod: Enums.RequestMethod, serverUrl: String, params: Map<String, String>, headers: Map<String, String>, apiResponse: ApiModelResponse, jsonObjectString: String="", apiModel: APIModel, requestTimeout: Long=30000L){
        APIServiceModelHandler.fetchApiModel(httpRequestMethod, serverUrl, params, headers,object : ApiModelResponseListener{

            override fun onSuccess(requestedModel: APIModel) {
                apiResponse.onSuccess(requestedModel)
            }
            override fun onFailure(errorModel: ErrorModel) {
                // The ErrorHandler is needed because checkIfSessionIsExpired and
                // apiResponse.onFailure both take its fields, not the ErrorModel.
                val errorHandler= ErrorParser.toErrorHandler(errorModel)
                // Same ordered checks as sendNetworkRequest: session expiry first, then the two
                // non-cloud cases, each of which stops the caller's callback.
                if(AppStateHandler.isUserLoggedIn(context)){
                    if(AppStateHandler.checkIfSessionIsExpired(errorHandler.actualError)) {
                        AppStateHandler.logout(context, null, forceLogOut = true)
                        return
                    }
                    if(!Util.isCloudConnection()){
                        if(errorModel.httpError.statusCode == Enums.Error.SGS_MOBILE_APP_COMMUNICATION_DISABLED.errorCode.toInt()){
                            AppStateHandler.logout(context, null, forceInvalidDomain = true)
                            return
                        }
                        if(errorModel.serverError == Enums.Error.SGS_OLD_AUTH_TOKEN_EXPIRED){
                            AppStateHandler.logout(context, null, isAuthToz = true)
                            return
                        }
                    }

                }
                // The caller receives the converted ErrorHandler.
                apiResponse.onFailure(errorHandler)

            }
        },jsonObjectString,requestTimeout, apiModel)
    }

    /**
     * Provides the handler through getInstance.
     */
    companion object{
        private var _instance: RAPNetworkHandler?=null

        /**
         * Always builds on the application context, so the handler does not hold the caller's own
         * context.
         */
        fun getInstance(context: Context):RAPNetworkHandler{
            return _instance ?: RAPNetworkHandler(context.applicationContext)
        }
    }

    /**
     * Suspends until getAuthToken calls one of its two callbacks. Result.success tells which one,
     * and Result.message holds the header value or the error text.
     */
    private suspend fun getAuthTokenAsync(context: Context): Result = suspendCoroutine { continuation ->
        getAuthToken(context, object : TokenFetchCallback {
            override fun onTokenFetchSuccess(authToken: String) {
                // Each callback resumes the continuation once.
                continuation.resume(Result(true, authToken))
            }

            override fun onTokenFetchFailed(errorMsg: String) {
                continuation.resume(Result(false, errorMsg))
            }
        })
    }

}
