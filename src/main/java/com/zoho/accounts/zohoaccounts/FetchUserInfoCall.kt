/*
 * Fetches user info by handing the access token and base URL to callToFetchUserInfo.
 */
package com.zoho.accounts.zohoaccounts

suspend fun IAMOAuth2SDKImpl.fetchUserInfoCall(accessToken: String, baseURL:String) =
     callToFetchUserInfo(accessToken, baseURL)
