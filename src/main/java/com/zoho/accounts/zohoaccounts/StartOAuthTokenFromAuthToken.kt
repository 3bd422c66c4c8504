/*
 * Passes its arguments in order to the SDK's getOAuthTokenFromAuthToken.
 */
package com.zoho.accounts.zohoaccounts

fun startOAuthTokenFromAuthToken(iamOAuth2SDKImpl: IAMOAuth2SDKImpl, appName: String, authToken: String, accountsBaseURL: String, callback: IAMTokenCallback) = iamOAuth2SDKImpl.getOAuthTokenFromAuthToken(appName, authToken, accountsBaseURL, callback)
