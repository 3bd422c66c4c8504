/*
 * Forwards a handshake response to sendHandshakeId and does nothing at all when the response is
 * null.
 */
package com.zoho.accounts.zohoaccounts

import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse

suspend fun IAMOAuth2SDKImpl.sendHandShakeIdIfPresent(response: IAMNetworkResponse?, callBack: HandShakeHandler){
    response?.let { response ->
        sendHandshakeId(response, callBack)
    }
}
