/*
 * Posts an activation request for a handshake id once request headers are ready, then hands the
 * response to sendActivatedTokenToApp together with the FCM token. Called on the main thread, the
 * post runs in an IO coroutine and the result is delivered back on Main. Called on any other
 * thread, it runs inline on that thread. A header failure goes to the shared token callback.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivateTokenForHandshakeIdHandler(
    private val handshakeID:String,
    private val impl: IAMOAuth2SDKImpl,
    private val fcmToken:String
):HeaderHandler{
    override fun onHeaderFetchComplete(headers: MutableMap<String, String>) {
        val postParams = HashMap<String, String>()
        postParams["new_verify"] = "true"
        // Only SSO accounts get the client id header. The null check guards this branch only.
        if (IAMOAuth2SDKImpl.currentUserData != null && IAMOAuth2SDKImpl.currentUserData!!.isSSOAccount) {
            headers["X-Client-Id"] = IAMConfig.getInstance().cid;
        }
        // The URL is built from the current user's accounts base URL, so currentUserData must be
        // set before headers arrive.
        val url: String = URLUtils.getActivationTokenForHandShakeUrl(
            IAMOAuth2SDKImpl.currentUserData!!.accountsBaseURL,
            handshakeID
        )
        // This keeps the blocking post off the main thread, while callers on a background thread
        // get the result synchronously.
        if (Util.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO) {
                val result = async {
                    val networkingUtil: NetworkingUtil? =
                        NetworkingUtil.getInstance(impl.mContext)
                    // If no NetworkingUtil instance is returned, result is null and is still
                    // passed on to sendActivatedTokenToApp.
                    networkingUtil?.post(
                        url,
                        postParams,
                        headers
                    )
                }.await()
                withContext(Dispatchers.Main){
                    impl.sendActivatedTokenToApp(fcmToken,handshakeID,result)
                }
            }
        } else {
            val networkingUtil: NetworkingUtil? = NetworkingUtil.getInstance(
                impl.mContext
            )
            val result = networkingUtil?.post(
                url,
                postParams,
                headers
            )
            impl.sendActivatedTokenToApp(fcmToken,handshakeID,result)
        }
    }

    override fun onHeaderFetchFailed(errorCode: IAMErrorCodes) {
        // When no tokenCallback is registered, the failure is not reported anywhere.
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchFailed(errorCode)
    }
}
