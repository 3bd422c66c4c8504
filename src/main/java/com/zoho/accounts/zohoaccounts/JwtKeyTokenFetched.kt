/*
 * Awaits the JWT key request in a child coroutine, then hands its response and the callback to
 * jwtKeyResult.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.jwtKeyTokenFetched(iamOAuth2SDKImpl: IAMOAuth2SDKImpl, zohoUser: UserData, params: HashMap<String, String>, headers: HashMap<String, String>, callback: IAMTokenCallback) {
    val jwtKeyResponse = async { jwtKeyResponse(iamOAuth2SDKImpl, zohoUser, params, headers) }
    val iamNetworkResponse: IAMNetworkResponse = jwtKeyResponse.await()
    // jwtKeyResult runs on Dispatchers.Main, which is the Android main thread.
    withContext(Dispatchers.Main) {
        jwtKeyResult(iamNetworkResponse, callback)
    }
}
