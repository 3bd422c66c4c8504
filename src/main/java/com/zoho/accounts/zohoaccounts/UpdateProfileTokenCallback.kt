/*
 * Waits for a token, then has impl update the profile with the photo; other token events go to the
 * caller's callback.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

internal class UpdateProfileTokenCallback(private val callback:IAMTokenCallback?, private val impl : IAMOAuth2SDKImpl, private val context : Context?, private val photo:ByteArray?) : IAMTokenCallback() {


    override fun onTokenFetchInitiated() {
        callback?.onTokenFetchInitiated()
    }

    override fun onTokenFetchComplete(iamToken: IAMToken){
        impl.updateProfile(context  , iamToken, photo, callback)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        val iamToken : IAMToken = IAMToken(errorCode)
        // Lets impl handle the invalid token for the current user before the caller is told of the
        // failure.
        impl.internalHandleInvalidToken(IAMOAuth2SDKImpl.currentUserData, iamToken, callback)
        callback?.onTokenFetchFailed(errorCode)
    }
}
