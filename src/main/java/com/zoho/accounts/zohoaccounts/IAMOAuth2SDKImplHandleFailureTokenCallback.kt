/*
 * Reports a token failure to the Google native sign-in callback for GSignIn or GSignUp requests,
 * otherwise to the general token callback.
 */
package com.zoho.accounts.zohoaccounts

fun handleFailureTokenCallback(urlFor: String?, errorCode: IAMErrorCodes) {
    if ("GSignIn" == urlFor || "GSignUp" == urlFor)
        // A null callback on either path drops the error without notice.
        IAMOAuth2SDKImpl.googleNativeSIgnInCallback?.onTokenFetchFailed(errorCode) else
        IAMOAuth2SDKImpl.tokenCallback?.onTokenFetchFailed(errorCode)
}
