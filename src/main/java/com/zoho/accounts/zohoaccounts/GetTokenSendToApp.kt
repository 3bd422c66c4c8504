/*
 * Hands a user's fetched token to the app's callback through impl; GetToken calls it on the main
 * dispatcher.
 */
package com.zoho.accounts.zohoaccounts

internal class GetTokenSendToApp(
    private val impl: IAMOAuth2SDKImpl,
    private val user: UserData,
    private val iamToken: IAMToken,
    private val callback: IAMTokenCallback,
) {
    fun run() = impl.sendTokenToApp(user, iamToken, callback)
}
