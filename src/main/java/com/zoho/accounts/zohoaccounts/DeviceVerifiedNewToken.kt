/*
 * Asks AccountsHandler to widen the given token's scope to newScopes for one user, and returns the
 * new token.
 */
package com.zoho.accounts.zohoaccounts

internal class DeviceVerifiedNewToken(
    private val impl: IAMOAuth2SDKImpl,
    private val userData: UserData,
    private val token: IAMToken,
    private val newScopes: String,
) {
    fun run(): IAMToken =
        AccountsHandler.getInstance(impl.mContext).internalEnhanceScope(
            impl.mContext!!, userData!!,
            token.getToken(), newScopes
        )
}
