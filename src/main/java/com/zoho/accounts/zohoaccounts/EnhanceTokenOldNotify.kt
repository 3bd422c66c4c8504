/*
 * Passes an enhanced token and its requested scopes string to the app's callback through impl.
 */
package com.zoho.accounts.zohoaccounts

internal class EnhanceTokenOldNotify(
    private val impl: IAMOAuth2SDKImpl,
    private val scopes: String,
    private val newToken: IAMToken,
    private val callback: EnhanceTokenCallback,
) {
    fun run() = impl.notifyEnhanceTokenToApp(scopes, newToken, callback)
}
