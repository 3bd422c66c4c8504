/*
 * Finishes an OAuth login after user info is fetched, holding the tokens, secret and urlFor until
 * one of the two outcomes arrives.
 */
package com.zoho.accounts.zohoaccounts

class OauthLoginUserFetchListener(
    private val locationMeta: String,
    private val impl: IAMOAuth2SDKImpl,
    private val refreshToken: String,
    private val accessToken: InternalIAMToken,
    private val clientSecret: String,
    private val urlFor: String,
) : UserData.UserFetchListener {

    /**
     * Location meta is set first, so checkAddAndLoginUser receives the user with it, along with
     * the shared tokenCallback.
     */
    override fun onSuccess(userData: UserData) {
        userData.setLocationMeta(locationMeta)
        impl.checkAddAndLoginUser(
            userData,
            refreshToken,
            accessToken,
            clientSecret,
            IAMOAuth2SDKImpl.tokenCallback,
            urlFor
        )
    }

    override fun onFailed(errorCode: IAMErrorCodes) {
        impl.handleFailureTokenCallback(urlFor, errorCode)
    }
}
