/*
 * Passes a fetched user-info response, with its SSO flag, location, listener and base URL,
 * straight to setUserInfoFetched.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

suspend fun IAMOAuth2SDKImpl.fetchUserInfoApply(responce: IAMNetworkResponse
, isSSOAccount:Boolean,
    location:String,
    userFetchListener: UserData.UserFetchListener, baseURL: String){
    setUserInfoFetched(responce, isSSOAccount, location, userFetchListener, baseURL)
}
