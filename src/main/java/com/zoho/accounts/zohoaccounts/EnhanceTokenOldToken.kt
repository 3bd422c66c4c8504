/*
 * Fetches the user's current token from impl, with no scope change.
 */
package com.zoho.accounts.zohoaccounts

internal class EnhanceTokenOldToken(
    private val impl: IAMOAuth2SDKImpl,
    private val userData: UserData,
) {
    fun run(): IAMToken = impl.getToken(userData)
}
