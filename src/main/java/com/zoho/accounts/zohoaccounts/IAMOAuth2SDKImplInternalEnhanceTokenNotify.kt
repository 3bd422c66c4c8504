/*
 * Delegates delivery of an enhanced token and its scopes to the SDK.
 */
package com.zoho.accounts.zohoaccounts

internal fun notifyVerifiedEnhanceToken(
    sdk: IAMOAuth2SDKImpl,
    scopes: String,
    newToken: IAMToken,
    callback: EnhanceTokenCallback
) {
    sdk.notifyEnhanceTokenToApp(scopes, newToken, callback)
}
