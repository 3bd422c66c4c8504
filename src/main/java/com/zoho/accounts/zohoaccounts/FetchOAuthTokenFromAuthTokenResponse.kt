/*
 * Returns the SDK call's network response, passing the accounts base URL first and then the app
 * name and auth token.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

fun fetchOAuthTokenFromAuthTokenResponse(iamOAuth2SDKImpl: IAMOAuth2SDKImpl, appName: String, authToken: String, accountsBaseURL: String): IAMNetworkResponse = iamOAuth2SDKImpl.callToFetchOAuthTokenFromAuthToken(accountsBaseURL, appName, authToken)
