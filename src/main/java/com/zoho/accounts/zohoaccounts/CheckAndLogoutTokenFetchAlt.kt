/*
 * Makes the same token request as CheckAndLogoutTokenFetch: internalGetToken for the user with
 * flags true, false and false.
 */
package com.zoho.accounts.zohoaccounts

class CheckAndLogoutTokenFetchAlt(private val impl: IAMOAuth2SDKImpl,private val user:UserData) {
    fun invoke() =
        AccountsHandler.getInstance(impl.mContext).internalGetToken(
            user,
            true,
            false,
            false
        )
}
