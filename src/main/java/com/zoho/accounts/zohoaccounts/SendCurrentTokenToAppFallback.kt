/*
 * Same delivery as the other current-token senders: current user, SDK-wide token callback.
 */
package com.zoho.accounts.zohoaccounts

internal fun IAMOAuth2SDKImpl.sendCurrentTokenToAppFallback(token: IAMToken) {
    sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, token, IAMOAuth2SDKImpl.tokenCallback)
}
