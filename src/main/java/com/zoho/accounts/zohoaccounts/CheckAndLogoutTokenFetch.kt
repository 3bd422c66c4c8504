/*
 * Requests a token for the given user through AccountsHandler.internalGetToken with the fixed
 * flags true, false and false.
 */
package com.zoho.accounts.zohoaccounts

class CheckAndLogoutTokenFetch(private val impl: IAMOAuth2SDKImpl,private val user:UserData) {
    fun invoke() =
        AccountsHandler.getInstance(impl.mContext).internalGetToken(
            user,
            true,
            false,
            false
        )
}
