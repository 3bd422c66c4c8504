/*
 * Delivers the token to the SDK-wide callback; handleRedirectionAsync calls it on the main
 * dispatcher.
 */
package com.zoho.accounts.zohoaccounts

fun IAMOAuth2SDKImpl.sendCurrentTokenToAppMain(token: IAMToken) {
    sendTokenToApp(IAMOAuth2SDKImpl.currentUserData, token, IAMOAuth2SDKImpl.tokenCallback)
}
