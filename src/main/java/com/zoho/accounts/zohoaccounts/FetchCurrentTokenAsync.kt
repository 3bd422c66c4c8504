/*
 * Suspending fetch of the current user's token; it throws NullPointerException when no user is
 * current and does not switch dispatcher itself.
 */
package com.zoho.accounts.zohoaccounts

suspend fun IAMOAuth2SDKImpl.fetchCurrentTokenAsync(): IAMToken {
    return AccountsHandler.getInstance(mContext).internalGetToken(
        IAMOAuth2SDKImpl.currentUserData!!,
        true,
        false,
        false
    )
}
