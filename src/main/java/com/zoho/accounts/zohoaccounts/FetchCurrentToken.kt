/*
 * Synchronously fetches the current user's token; throws NullPointerException when no current user
 * is set.
 */
package com.zoho.accounts.zohoaccounts

fun IAMOAuth2SDKImpl.fetchCurrentToken(): IAMToken {
    return AccountsHandler.getInstance(mContext)
        .internalGetToken(IAMOAuth2SDKImpl.currentUserData!!, true, false, false)
}
