package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class GetToken(
    private val accountsHandler: AccountsHandler,
    private val user: UserData,
    private val impl: IAMOAuth2SDKImpl,
    private val callback: IAMTokenCallback,
) {
    // Fetches the token on the IO dispatcher, then hands it to the app on the main thread.
    suspend fun run(scope: CoroutineScope) {
        // Awaited immediately, so this suspends until the token is ready; if internalGetToken
        // throws, the app callback is skipped.
        val iamToken = scope.async(Dispatchers.IO) {
            GetTokenIamToken(accountsHandler, user).run()
        }.await()
        withContext(Dispatchers.Main) {
            GetTokenSendToApp(impl, user, iamToken, callback).run()
        }
    }
}
