/*
 * Turns a JWT key network response into a result on the token callback.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

suspend fun IAMTokenCallback.handleJwtKeyResponse(iamNetworkResponse: IAMNetworkResponse) {
    if(iamNetworkResponse.isSuccess) {
        val jwtKeyResponse = iamNetworkResponse.response
        val status = jwtKeyResponse.optString("status")
        // A successful request still fails with remote_token_error unless the body's status is
        // success.
        if (status == "success") {
            val jwtToken = jwtKeyResponse.optString("jwt_token")
            onTokenFetchComplete(IAMToken(jwtToken, -1L))
        } else onTokenFetchFailed(IAMErrorCodes.remote_token_error)
    }
    else {
        val ie = iamNetworkResponse.iamErrorCodes
        // The error carries the request's exception as its trace.
        ie.trace = iamNetworkResponse.exception
        onTokenFetchFailed(ie)
    }
}
