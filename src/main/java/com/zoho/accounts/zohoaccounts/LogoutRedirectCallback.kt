/*
 * Maps the two outcomes of the logout check onto the SDK-wide token callback. Logout reports a
 * close_account token as complete, and retain reports the error's status as a failure.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

internal class LogoutRedirectCallback: CheckAndLogoutCallBack {
    override fun logoutUser() {
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchComplete(IAMToken(IAMErrorCodes.close_account))
    }

    override fun retainUser(error: IAMToken) {
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchFailed(error.status)
    }
}
