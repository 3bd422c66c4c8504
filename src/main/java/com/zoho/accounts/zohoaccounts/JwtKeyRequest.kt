/*
 * Posts JWT request parameters and headers to the JWT URL built from the user's accounts base URL.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

suspend fun IAMOAuth2SDKImpl.postJwtKeyRequest(
    zuser: UserData,
    params: HashMap<String, String?>,
    headers: HashMap<String, String>
): IAMNetworkResponse {
    // A null result throws NullPointerException.
    return NetworkingUtil.getInstance(mContext)?.post(URLUtils.getJwtTokenUrl(zuser.accountsBaseURL), params, headers)!!
}
