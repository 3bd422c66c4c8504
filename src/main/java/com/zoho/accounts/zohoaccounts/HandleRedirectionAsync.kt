package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Fetches the token on the IO dispatcher, then hands it to the app on the main thread.
internal suspend fun IAMOAuth2SDKImpl.handleRedirectionAsync() {
    coroutineScope {
        // The token is handed over only after await returns, and a fetch exception propagates out
        // of coroutineScope.
        val response = async(Dispatchers.IO) { fetchCurrentTokenAsync() }.await()
        withContext(Dispatchers.Main) {
            sendCurrentTokenToAppMain(response)
        }
    }
}
