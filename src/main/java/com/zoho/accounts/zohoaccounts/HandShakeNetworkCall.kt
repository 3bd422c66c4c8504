/*
 * Posts the handshake login parameters and headers to the given URL through NetworkingUtil.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil

suspend fun IAMOAuth2SDKImpl.postHandShakeRequest(url: String, loginParams : HashMap<String, String?>,header: Map<String, String>): IAMNetworkResponse? {
    // Returns null when no NetworkingUtil instance is available.
    return NetworkingUtil.getInstance(mContext)?.post(url, loginParams, header)
}
