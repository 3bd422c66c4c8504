/*
 * Maps a remote login key response to the callback, passing login_token on success or an error
 * code otherwise.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

import kotlin.jvm.internal.Ref

internal fun handleRemoteLoginKeyResponse(response: Ref.ObjectRef<IAMNetworkResponse>, callback: IAMTokenCallback) {
    if (response.element.isSuccess) {
        val errorCode = IAMErrorCodes.remote_token_error
        val responseObject = response.element.getResponse()
        if (responseObject.optString("status") == "success") {
            callback.onTokenFetchComplete(IAMToken(responseObject.optString("login_token"), -1L))
        } else {
            // A successful call with any other status reports remote_token_error.
            callback.onTokenFetchFailed(errorCode)
        }
    } else {
        val errorCode = response.element.iamErrorCodes
        // A failed call carries its exception as the error's trace.
        errorCode.setTrace(response.element.exception)
        callback.onTokenFetchFailed(errorCode)
    }
}
