package com.calvodex.remoteaccessplus.network

/**
 * Callback for token fetches, turned into a coroutine by getAuthTokenAsync.
 */
interface TokenFetchCallback {
    fun onTokenFetchSuccess(authToken: String)
    fun onTokenFetchFailed(errorMsg: String)
}
