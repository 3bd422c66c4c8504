/*
 * Fetches a token with the third flag set on the IO dispatcher, then hands it to sendTokenToApp on
 * the main thread; the call returns only after delivery finishes.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun IAMOAuth2SDKImpl.getTokenForWMS(accountsHandler: AccountsHandler, user: UserData, callback: IAMTokenCallback) {
    coroutineScope {
        val iamToken = async(Dispatchers.IO) {
            // Same flags as getTokenFroWMS, but for an explicit user and handler.
            accountsHandler.internalGetToken(user, false, true, false)
        }.await()
        withContext(Dispatchers.Main) {
            sendTokenToApp(user, iamToken, callback)
        }
    }

}
