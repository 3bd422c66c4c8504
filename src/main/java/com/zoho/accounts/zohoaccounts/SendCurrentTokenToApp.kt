/*
 * Delivers a token for the current user through the SDK-wide token callback.
 */
package com.zoho.accounts.zohoaccounts

fun IAMOAuth2SDKImpl.sendCurrentTokenToApp(token: IAMToken) {
    sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, token, IAMOAuth2SDKImpl.tokenCallback)
}
