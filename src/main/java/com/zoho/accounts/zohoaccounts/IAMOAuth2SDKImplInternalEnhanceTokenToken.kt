/*
 * Suspending wrapper returning the SDK's token for the given user.
 */
package com.zoho.accounts.zohoaccounts

internal suspend fun fetchEnhanceToken(sdk: IAMOAuth2SDKImpl, userData: UserData): IAMToken {
    return sdk.getToken(userData)
}
