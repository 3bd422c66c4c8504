/*
 * Fetches a token for the SDK's shared current user through getToken.
 */
package com.zoho.accounts.zohoaccounts

class DeviceVerificationTokenFetch(private val impl: IAMOAuth2SDKImpl) {
    fun invoke()=impl.getToken(IAMOAuth2SDKImpl.currentUserData)
}
