/*
 * Forwards the network response, accounts base URL and callback unchanged to the SDK
 * implementation's setOAuthTokenFromAuthToken.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

fun applyOAuthTokenFromAuthToken(iamOAuth2SDKImpl: IAMOAuth2SDKImpl, networkResponse: IAMNetworkResponse, accountsBaseURL: String, callback: IAMTokenCallback) = iamOAuth2SDKImpl.setOAuthTokenFromAuthToken(networkResponse, accountsBaseURL, callback)
