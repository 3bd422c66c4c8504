/*
 * Fetches the current user's token without asserting that a user exists, so the result may be
 * null.
 */
package com.zoho.accounts.zohoaccounts

internal fun IAMOAuth2SDKImpl.fetchTokenForEnhance(): IAMToken? {
    return AccountsHandler.getInstance(mContext)
        .internalGetToken(IAMOAuth2SDKImpl.currentUserData, true, false, false)
}
