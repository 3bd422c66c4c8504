/*
 * Blocking counterpart of getTokenForWMS for the current user.
 */
package com.zoho.accounts.zohoaccounts

fun IAMOAuth2SDKImpl.getTokenFroWMS(): IAMToken? {
    // The !! throws NullPointerException if no current user is set.
    return AccountsHandler.getInstance(mContext).internalGetToken(IAMOAuth2SDKImpl.getCurrentUserData()!!, false, true, false)
}
