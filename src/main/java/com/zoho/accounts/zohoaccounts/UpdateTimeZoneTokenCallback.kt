/*
 * Holds the user and time zone until a token is fetched, then asks impl to apply the change and
 * report to the caller's non-null callback.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context

internal class UpdateTimeZoneTokenCallback(private val callback: IAMTokenCallback,
                                           private val impl: IAMOAuth2SDKImpl,
                                           private val context: Context?,
                                           private val currentUserData: UserData,
                                           private val timezone: String) : IAMTokenCallback() {

    override fun onTokenFetchComplete(iamToken: IAMToken) {
        impl.updateTimeZone(context, currentUserData, timezone, iamToken, callback)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        val token =IAMToken(errorCode)
        // The error is wrapped in a token so impl can handle it for this user, and then the caller
        // is notified.
        impl.handleInvalidToken(currentUserData, token, callback)
        callback.onTokenFetchFailed(errorCode)
    }

    override fun onTokenFetchInitiated() {
        callback.onTokenFetchInitiated()
    }

}
