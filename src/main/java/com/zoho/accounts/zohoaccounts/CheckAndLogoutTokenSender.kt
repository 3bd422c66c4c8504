/*
 * Sends the user's token to the app, then passes the outcome to checkAndLogoutUser with the
 * supplied callback, whether the send succeeds or fails.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack

class CheckAndLogoutTokenSender(
    private val impl: IAMOAuth2SDKImpl,
    private val user: UserData,
    private val token: IAMToken,
    private val checkAndLogoutCallBack: CheckAndLogoutCallBack
) {
    fun invoke(){
        impl.sendTokenToApp(
            user, token,
            object : IAMTokenCallback() {
                override fun onTokenFetchInitiated() {}

                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    impl.checkAndLogoutUser(
                        user, iamToken, checkAndLogoutCallBack
                    )
                }

                // Wrapping the error code in an IAMToken lets the failure path make the same
                // checkAndLogoutUser call as the success path.
                override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                    impl.checkAndLogoutUser(
                        user, IAMToken(errorCode),
                        checkAndLogoutCallBack
                    )
                }
            })
    }
}
