/*
 * Forwards a token to the stored Google sign-in callback, if any.
 */
package com.zoho.accounts.zohoaccounts

fun notifyGoogleNativeSignInTokenFetched(iamToken: IAMToken) {
    IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchComplete(iamToken)
}
