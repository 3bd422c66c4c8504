/*
 * Posts params and headers to the user's remote login key URL and returns the response, and a null
 * instance or result throws.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

fun remoteLoginKeyResponse(iamOAuth2SDKImpl: IAMOAuth2SDKImpl, zohoUser: UserData, params: HashMap<String, String>, headers: HashMap<String, String>): IAMNetworkResponse = NetworkingUtil.getInstance(iamOAuth2SDKImpl.mContext)?.post(URLUtils.getRemoteLoginKey(zohoUser.accountsBaseURL), params, headers)!!
