/*
 * Enhances the user's token to newScopes through AccountsHandler's older path, which also takes
 * fcmToken and the seamless-enhance flag, and returns the resulting token.
 */
package com.zoho.accounts.zohoaccounts

internal class EnhanceTokenOldNewToken(
    private val impl: IAMOAuth2SDKImpl,
    private val userData: UserData,
    private val token: IAMToken,
    private val newScopes: String,
    private val fcmToken: String,
    private val shouldSeamlessEnhance: Boolean,
) {
    fun run(): IAMToken =
        AccountsHandler.getInstance(impl.mContext).internalEnhanceScopeOld(
            impl.mContext!!, userData!!,
            token.getToken(), newScopes, fcmToken, shouldSeamlessEnhance
        )
}
