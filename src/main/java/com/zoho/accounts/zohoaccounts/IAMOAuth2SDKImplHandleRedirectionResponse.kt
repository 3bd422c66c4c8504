/*
 * Fetches a token for the stored current user; a null current user throws.
 */
package com.zoho.accounts.zohoaccounts

fun handleRedirectionResponse(sdk: IAMOAuth2SDKImpl): IAMToken {
    val accountsHandler = AccountsHandler.getInstance(sdk.mContext)
    val userData = IAMOAuth2SDKImpl.currentUserData!!
    return accountsHandler.internalGetToken(userData, true, false, false)
}
