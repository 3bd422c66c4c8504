/*
 * Fetches user info once a token arrives, stores the fetched user with impl and reports the result
 * to the listener; a failed token fetch reaches the listener as a failure.
 */
package com.zoho.accounts.zohoaccounts

internal class UpdateUserInfoTokenCallback(private val impl: IAMOAuth2SDKImpl, private val location: String, private val baseURL : String?,
                                           private val isSSOAccount: Boolean, private val user: UserData, private val userFetchListener: UserData.UserFetchListener) : IAMTokenCallback() {

    /**
     * The listener has no start event, so nothing is reported here.
     */
    override fun onTokenFetchInitiated() {

    }

    override fun onTokenFetchComplete(iamToken: IAMToken) {

        impl.fetchUserInfo(iamToken.token, location, baseURL, isSSOAccount, object : UserData.UserFetchListener {
            override fun onSuccess(userData: UserData) {

                // Carries the held user's location meta over to the fetched user before impl
                // stores it.
                userData.locationMeta = user.locationMetaString
                impl.addUser(userData)
                userFetchListener.onSuccess(userData)
            }

            override fun onFailed(errorCode: IAMErrorCodes) {
                userFetchListener.onFailed(errorCode)
            }
        })
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        userFetchListener.onFailed(errorCode)
    }

}
