/*
 * Exposes suspend extension functions on AccountsHandler, each a thin pass-through to one handler
 * method or SDK call with its arguments forwarded unchanged. None of them keeps state or catches
 * errors, so any result or failure comes straight from the delegated call.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import com.zoho.accounts.zohoaccounts.listener.DeviceVerificationStatusCallback
import com.zoho.accounts.zohoaccounts.listener.GoogleNativeSignInCallback
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

// Re-checks the device verification status once the token fetch has completed
suspend fun AccountsHandler.checkDeviceVerificationStatusAfterFetch(
    userData: UserData,
    authToken: String,
    context: Context,
    fcmToken: String,
    deviceVerificationStatusCallback: DeviceVerificationStatusCallback
) {
    // Forwards the caller's arguments plus a fixed true as the last argument, which is the only
    // thing added over a direct call.
    checkDeviceVerificationStatus(
        userData,
        authToken,
        context,
        fcmToken,
        deviceVerificationStatusCallback,
        true
    )
}

// Google Native Sign-In suspend wrappers for AccountsHandler
suspend fun AccountsHandler.handleGoogleNativeResponse(
    activity: Activity,
    callback: GoogleNativeSignInCallback,
    response: IAMNetworkResponse
) {
    handleIAMNetworkResponse(activity, callback, response)
}

suspend fun AccountsHandler.fetchGoogleNativeIAMResponse(authCode: String): IAMNetworkResponse {
    return getAuthTokenForGoogleNative(authCode)
}

suspend fun AccountsHandler.startGoogleNativeOAuthChromeTab(activity: Activity, oAuthURL: String) {
    // Goes through the IAMOAuth2SDKImpl instance for the given activity rather than the receiver
    // handler, passing 2 and true as fixed arguments.
    IAMOAuth2SDKImpl.getInstance(activity).startChromeTabActivity(
        oAuthURL,
        2,
        true
    )
}

suspend fun AccountsHandler.fetchGoogleNativeOAuthUrl(
    context: Context,
    authToken: String
): String {
    return getOAuthTokenForGoogleNative(context, authToken)
}
