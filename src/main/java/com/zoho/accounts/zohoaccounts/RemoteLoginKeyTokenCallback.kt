/*
 * Wraps a caller's callback: once an OAuth token arrives, it asks for a remote login key using
 * that token and returns the response to the wrapped callback on the main thread.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RemoteLoginKeyTokenCallback(private val zohoUser: UserData,
                                           private val impl: IAMOAuth2SDKImpl,
                                           private val params: HashMap<String, String>,
                                           private val callback: IAMTokenCallback): IAMTokenCallback() {
    override fun onTokenFetchInitiated() {

    }

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        val headers = HashMap<String, String>()
        // Builds the header value as "Zoho-oauthtoken " followed by the token string.
        headers["Authorization"] = "Zoho-oauthtoken " + iamToken.token
        if (zohoUser.isSSOAccount) {
            // SSO accounts also send the configured client id.
            headers["X-Client-Id"] = IAMConfig.getInstance().cid
        }
        // GlobalScope ties the fetch to no lifecycle, so it keeps running after the requester is
        // gone.
        GlobalScope.launch {
            val remoteLoginKeyFetcher = async {
                impl.fetchRemoteLoginKey(zohoUser, params, headers)
            }
            val remoteLoginKeyResponse = remoteLoginKeyFetcher.await()
            // The result is handed to the caller's callback on the main thread
            withContext(Dispatchers.Main) {
                onRemoteLoginKeyFetched(remoteLoginKeyResponse, callback)
            }
        }
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        // The received error code is dropped; the wrapped callback always sees NETWORK_ERROR.
        callback.onTokenFetchFailed(IAMErrorCodes.NETWORK_ERROR)
    }


}
