/*
 * Once an OAuth token arrives, builds authorization headers and launches the JWT key request,
 * which reports to the wrapped callback.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class JwtKeyTokenCallback(private val zohoUser: UserData, private val iamOAuth2SDKImpl: IAMOAuth2SDKImpl, private val params: HashMap<String, String>, private val callback: IAMTokenCallback) : IAMTokenCallback() {
    override fun onTokenFetchInitiated() {}

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Zoho-oauthtoken " + iamToken.getToken()
        if (zohoUser.isSSOAccount) {
            val cid: String? = IAMConfig.getInstance().getCid()
            // SSO accounts also send the client id, and a null cid throws here.
            headers["X-Client-Id"] = cid!!
        }
        GlobalScope.launch {
            jwtKeyTokenFetched(iamOAuth2SDKImpl, zohoUser, params, headers, callback)
        }
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        // Any failure reaches the wrapped callback as NETWORK_ERROR, whatever the original code
        // was.
        callback.onTokenFetchFailed(IAMErrorCodes.NETWORK_ERROR)
    }
}
