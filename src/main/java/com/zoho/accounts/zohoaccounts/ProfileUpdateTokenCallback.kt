/*
 * Wraps a caller's token callback for a profile update. When a token arrives, a network response
 * that carries "errors" becomes a failure. Otherwise the new time zone is saved to the user, the
 * stored current user is refreshed, and the caller gets the token. Initiation goes to the SDK-wide
 * callback, while completion and failure go to the wrapped one.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import org.json.JSONObject

internal class ProfileUpdateTokenCallback (
    private val networkResponse: IAMNetworkResponse?,
    private val callback: IAMTokenCallback?,
    private val currentUser: UserData,
    private val timeZone: String,
    private val impl: IAMOAuth2SDKImpl
): IAMTokenCallback(){
    override fun onTokenFetchInitiated() {
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchInitiated()
    }

    override fun onTokenFetchComplete(token: IAMToken) {
        if (networkResponse?.response != null && networkResponse.response.has("errors")) {
            val errors = networkResponse.response.optJSONArray("errors")
            // Only the first error's message is mapped to an error code, and that message is kept
            // as the trace.
            val error = (errors?.get(0) as JSONObject).optString("message")
            val errorObj = Util.getErrorCode(error)
            errorObj.trace = Throwable(error)
            callback?.onTokenFetchFailed(errorObj)
        } else {
            // The time zone is set before updateActiveUser so that the stored active user carries
            // it.
            currentUser.timeZone = timeZone
            impl.updateActiveUser(currentUser)
            // for updating current userdata
            IAMOAuth2SDKImpl.currentUserData?.updateTimeZone(impl.mContext)
            callback?.onTokenFetchComplete(token)
        }
    }

    override fun onTokenFetchFailed(error: IAMErrorCodes) {
        callback?.onTokenFetchFailed(error)
    }

}
