/*
 * Acts on the outcome of device verification: success triggers a scope enhancement for the held
 * user and token, and failure reports the error straight to the enhance callback.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class IAMOAuth2SDKImplInternalEnhanceTokenCallback(
    private val sdk: IAMOAuth2SDKImpl,
    private val userData: UserData?,
    private val token: IAMToken,
    private val newScopes: String,
    private val scopes: String,
    private val callback: EnhanceTokenCallback
): DeviceVerificationStatusCallback {
    // Enhances the scopes in the background, then reports the new token on the main thread
    override fun deviceVerified() {
        GlobalScope.launch {
            // Immediate await makes this sequential; a null userData or mContext throws inside the
            // launched coroutine.
            val newToken = async {
                val accountsHandler = AccountsHandler.getInstance(sdk.mContext)
                accountsHandler.internalEnhanceScope(sdk.mContext!!, userData!!, token.token, newScopes)
            }.await()
            withContext(Dispatchers.Main) { sdk.notifyEnhanceTokenToApp(scopes, newToken, callback) }
        }
    }

    override fun onError(error: IAMErrorCodes) {
        // No coroutine here, so the failure reaches the callback on the calling thread.
        callback.onTokenFetchFailed(IAMToken(error))
    }

}
