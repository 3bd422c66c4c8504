/*
 * Supplies the network framework with the server address, stored build number and per-request auth
 * headers. getHeadersWithAuthData suspends on getAuthTokenAsync, which wraps the callback-based
 * getAuthToken in a coroutine and returns a Result. On a cloud connection the token comes from the
 * IAM OAuth SDK; otherwise the stored encrypted token is used. initialize must run before any
 * header request, because appContext is lateinit.
 */
package com.calvodex.remoteaccessplus.network

import android.content.Context
import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.calvodex.remoteaccessplus.helper.common.Util
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.helper.persistence.LocalPersistenceService
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.authentication.AppDataProvider
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PostMaster : AppDataProvider {

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private const val TAG = "RAP_POSTMASTER"
    private const val AUTHORIZATION = "Authorization"
    override fun getServerBuildNumber(): String {
        return LocalPersistenceService.getInstance().getString("BuildNumber", "")
    }

    override fun getServerName(): String {
        return AppStateHandler.serverURL
    }

    override fun getAdditionalParams(endpoint: String): Map<String, String> {
        return mapOf()
    }

    override suspend fun getHeadersWithAuthData(): Map<String, String> {
        // getOrNull turns a failed fetch into null, so the error message is dropped at this point.
        val token = getAuthTokenAsync(appContext).getOrNull()
        // A failed fetch and an empty token both yield an empty map, so the request still goes out
        // without auth headers instead of failing here.
        return if (token != null) {
            if (token.isEmpty()) {
                LogMaster.error(TAG, "Empty map set in request as token is empty")
                mapOf()
            } else {
                LogMaster.info(TAG, "Auth-token set success")
                mapOf(AUTHORIZATION to token, "Accept" to "*/*")
            }
        } else {
            LogMaster.error(TAG, "Empty map set in request as token is null")
            mapOf()
        }
    }


    private fun getAuthToken(context: Context, tokenFetchCallback: TokenFetchCallback) {
        if (Util.isCloudConnection()) {
            IAMOAuth2SDK.getInstance(context).getToken(object : IAMTokenCallback() {
                override fun onTokenFetchInitiated() {
                    RAPLogger.info(TAG, "InCloudTokenInit")
                }

                override fun onTokenFetchComplete(iamToken: IAMToken?) {
                    // A null IAMToken counts as a failure; otherwise the raw token is prefixed
                    // with the scheme name and a space.
                    iamToken?.run {
                        tokenFetchCallback.onTokenFetchSuccess("Zoho-oauthtoken $token")
                    } ?: run {
                        tokenFetchCallback.onTokenFetchFailed("Error in retrieving access token")
                    }
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes?) {
                    // Null error codes fall back to a generic message.
                    tokenFetchCallback.onTokenFetchFailed(iamErrorCodes?.description ?: "Internal Error")
                }

            })
        } else {
            // In non-cloud mode the stored value is passed on unchanged and without a prefix.
            tokenFetchCallback.onTokenFetchSuccess(AppStateHandler.getEncryptedAuthToken())
        }
    }

    /**
     * Qualified as kotlin.Result because this package declares its own Result class.
     */
    private suspend fun getAuthTokenAsync(context: Context): kotlin.Result<String> {
        // Both callback paths resume with a Result, so token errors reach the caller as a failure
        // value rather than a thrown exception.
        return suspendCoroutine { continuation ->
            getAuthToken(context, object : TokenFetchCallback {
                override fun onTokenFetchSuccess(authToken: String) {
                    continuation.resume(kotlin.Result.success(authToken))
                }

                override fun onTokenFetchFailed(errorMsg: String) {
                    continuation.resume(kotlin.Result.failure(Exception(errorMsg)))
                }
            })
        }
    }

    fun initialize(context: Context) {
        appContext = context
    }

    fun getInstance(): PostMaster {
        // Throws IllegalStateException with this message if initialize has not been called.
        check(::appContext.isInitialized) { "PostMaster must be initialized before use" }
        return this
    }
}
