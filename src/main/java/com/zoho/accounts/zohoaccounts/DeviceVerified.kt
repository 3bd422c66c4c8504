/*
 * Enhances a user's token with new scopes through DeviceVerifiedNewToken, then passes the result
 * and the original scopes string to the app's callback.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class DeviceVerified(
    private val impl: IAMOAuth2SDKImpl,
    private val userData: UserData,
    private val token: IAMToken,
    private val newScopes: String,
    private val scopes: String,
    private val callback: EnhanceTokenCallback,
) {
    // Enhances the scope in the given scope, then reports the result on the main thread.
    suspend fun run(scope: CoroutineScope) {
        // async uses the caller scope's own dispatcher, not IO, and awaiting it at once makes this
        // a plain sequential call.
        val newToken = scope.async {
            DeviceVerifiedNewToken(impl, userData, token, newScopes).run()
        }.await()
        withContext(Dispatchers.Main) {
            impl.notifyEnhanceTokenToApp(scopes, newToken, callback)
        }
    }
}
