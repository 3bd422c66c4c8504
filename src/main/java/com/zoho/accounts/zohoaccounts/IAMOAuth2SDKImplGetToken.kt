/*
 * Suspending token fetch for one user: a signed-out user gets an error token, otherwise the user
 * becomes active and AccountsHandler supplies the token.
 */
package com.zoho.accounts.zohoaccounts

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun IAMOAuth2SDKImpl.getToken(user: UserData): IAMToken? = coroutineScope {
    if (!user.isSignedIn) {
        return@coroutineScope IAMToken(IAMErrorCodes.user_not_signed_in)
    }
    // Runs before the fetch, so the handler is called only after this user is made active.
    updateActiveUser(user)
    async {
        AccountsHandler.getInstance(mContext).internalGetToken(user, false, false, false)
    }.await()
}
