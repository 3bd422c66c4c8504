/*
 * Sends a time zone update for the user and passes the response to impl on the main thread.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend  fun updateTimeZoneRequest(
    accountsHandler: AccountsHandler,
    context: Context?,
    user: UserData,
    fields: String?,
    fo: JSONObject,
    impl: IAMOAuth2SDKImpl,
    iamToken: IAMToken,
    timezone: String,
    callback: IAMTokenCallback
){
    // Runs on the caller's dispatcher, not IO; a null fields makes the !! throw.
    val iamResponse = accountsHandler.updateTimeZone(
        context,
        user,
        fields!!, fo)
    withContext(Dispatchers.Main){impl.handleProfileUpdateResponse(iamToken, user, timezone, callback, iamResponse)}
}
