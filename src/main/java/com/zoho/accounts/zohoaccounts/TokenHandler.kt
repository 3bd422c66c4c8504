/*
 * Obtains an access token for a ZohoUser and hands it to an IAMTokenCallback. The token comes from
 * the cached or stored token while it is still valid, from the Android AccountManager for SSO
 * accounts, or from a refresh-token grant posted to the accounts token URL. getToken chooses the
 * thread and internalNewGetToken routes the request. The refresh paths (refreshNewAccessToken into
 * refreshAccessTokenInServer, and getSSOTokenFromSSOKit) write the new token back before returning
 * it. Two shared locks guard refreshing: the lock monitor wraps a second validity check, and
 * reentrantLock is held across the network call.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.database.sqlite.SQLiteException
import com.zoho.accounts.zohoaccounts.database.TokenTable
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Create it through getInstance so that dbHelper gets assigned; while dbHelper is null, the ?.
 * database calls below skip their write.
 */
class TokenHandler(private val context: Context) {
    /**
     * Monitor for the double-checked validity tests in internalNewGetToken and
     * getTokenFromSSOAccount. Threads that wait behind a refresh recheck and reuse the token it
     * stored instead of refreshing again.
     */
    private val lock = Any()

    /**
     * Acquired in refreshNewAccessToken and in getSSOTokenFromSSOKit. Each return after acquiring
     * it either unlocks first or, at the end of refreshNewAccessToken, leaves the unlock to
     * refreshAccessTokenInServer, whose returns are all preceded by an unlock.
     */
    private val reentrantLock = ReentrantLock()

    /**
     * On the main thread, the lookup runs on Dispatchers.IO inside GlobalScope and the callback is
     * invoked on Dispatchers.Main, so this call returns before the token is ready. On any other
     * thread, both steps run synchronously on the caller's thread. Exceptions become
     * onTokenFetchFailed with the code from Util.getErrorCode.
     */
    fun getToken(callback: IAMTokenCallback, zohoUser: ZohoUser, forceRefresh: Boolean, forWMS: Boolean,forPhotoFetch:Boolean) {
        try {
            if (Util.isMainThread()) {
                GlobalScope.launch {
                    try {
                        val iamToken = withContext(Dispatchers.IO) {
                            internalNewGetToken(zohoUser, forceRefresh, forWMS, forPhotoFetch)
                        }
                        withContext(Dispatchers.Main) {
                            sendTokenToApp(zohoUser, iamToken, callback)
                        }
                    } catch (e: Exception) {
                        LogUtil.sendLogs(e,context)
                        withContext(Dispatchers.Main) {
                            callback.onTokenFetchFailed(Util.getErrorCode(e))
                        }
                    }
                }
            } else {
                val token = internalNewGetToken(zohoUser, forceRefresh, forWMS, forPhotoFetch)
                sendTokenToApp(zohoUser, token, callback)
            }
        } catch (e: Exception) {
            LogUtil.sendLogs(e,context)
            callback.onTokenFetchFailed(Util.getErrorCode(e))
        }
    }

    /**
     * Valid means neither forced nor expired. Forcing comes from the caller's flag or from
     * IAMConfig's isFR, so while isFR is set every call reports invalid and leads to a refresh.
     */
    private fun isValidToken(zohoUser: ZohoUser,fr: Boolean, forWMS: Boolean): Boolean {
        val forceFetch = IAMConfig.getInstance().isFR || fr
        val authTokenFromDB = zohoUser.getCachedTokenIfPresentOrGetFromDB(context, forWMS)
        return !isTokenExpired(forceFetch, forWMS, authTokenFromDB!!)
    }

    /**
     * This method is used to get access token.
     * @param forceFetch Used to force fetch new token by rejecting the old token.
     * @param forWMS This flag is to differ whether the token requested for WMS service.
     * @param forPhotoFetch When set, the X-Client-Id header is not sent while refreshing an SSO token.
     *
     * @return The IAM token, or an IAM token carrying the error status.
     */
    internal fun internalNewGetToken(zohoUser: ZohoUser, forceFetch: Boolean, forWMS: Boolean, forPhotoFetch: Boolean?): IAMToken {
         // Restricted users are rejected before any lookup, so neither the cache, AccountManager
         // nor the network is touched for them.
         if (zohoUser.isRestrictedUser(context)) {
            return IAMToken(IAMErrorCodes.UNAUTHORISED_USER)
        }

        // SSO accounts keep their tokens in AccountManager rather than the token table, so they
        // skip the checks below. forPhotoFetch is read only on this path.
        val isSsoAccount = zohoUser.user.isSsoAccount
        if (isSsoAccount) {
            return getTokenFromSSOAccount(zohoUser, forceFetch, forWMS,forPhotoFetch!!)
        }

        // Fast path without locking. For example, a stored token with time left and forceFetch
        // false returns here; with forceFetch true the check is false and the code goes on to
        // refresh.
        if (isValidToken(zohoUser,forceFetch, forWMS)) {
            return getTokenFromDB(zohoUser, forWMS)
        }


       // Recheck under the monitor: a thread that waited while another refreshed finds the new
       // token stored and returns it rather than making a second server call.
       return synchronized(lock) {
            return@synchronized if (isValidToken(zohoUser, forceFetch, forWMS)) {
                getTokenFromDB(zohoUser, forWMS)
            } else {
                refreshNewAccessToken(zohoUser, forWMS, forceFetch)
            }
        }
    }

    /**
     * The remaining time passes through TokenUtil.offSetIfNeeded with the WMS flag, so the expiry
     * reported to callers may differ from the stored millisRemaining.
     */
    private fun getTokenFromDB(zohoUser: ZohoUser, forWMS: Boolean): IAMToken {
        val authTokenFromDB = zohoUser.getCachedTokenIfPresentOrGetFromDB(context, forWMS)
        val token = authTokenFromDB!!.token
        val expiry: Long? = TokenUtil.offSetIfNeeded(authTokenFromDB.millisRemaining, forWMS)
        return IAMToken(token, expiry!!,zohoUser.user.ZUID)
    }

    /**
     * A token with OK status completes the callback directly. Any other status goes to
     * IAMOAuth2SDK.handleInvalidToken with the same callback, which decides how the error reaches
     * the app.
     */
    internal fun sendTokenToApp(zohoUser: ZohoUser, iamTokenObject: IAMToken, iamTokenCallback: IAMTokenCallback) {
        if (iamTokenObject.status == IAMErrorCodes.OK) {
            iamTokenCallback.setCalledAndTokenComplete(iamTokenObject)
        } else {
            IAMOAuth2SDK.getInstance(context).handleInvalidToken(zohoUser.userData, iamTokenObject, iamTokenCallback)
        }
    }

    /**
     * Looks up the AccountManager account registered by the SSO package for the user's email. The
     * auth token is read with this app's package name as its type, matching the type under which
     * getSSOTokenFromSSOKit stores it.
     */
    private fun getTokenFromSSOAccount(userData: ZohoUser, forceFetch: Boolean, forWMS: Boolean,forPhotoFetch:Boolean): IAMToken {

        val ssoAccount = TokenUtil.getAccountFromAccountManager(context, IAMConfig.getInstance().ssoPackageName, userData.user.email)
        // An account whose name differs from the email counts as missing: the local user is
        // deleted and a no-user error is returned.
        if (ssoAccount != null && ssoAccount.name == userData.user.email) {
            val accountManager = AccountManager.get(context)
            val authTokenString = accountManager.peekAuthToken(ssoAccount, context.packageName)
            if (isValidSSoToken(userData.user, authTokenString, forceFetch, ssoAccount, accountManager, forWMS)) {
                return getTokenFromAccountManagerString(userData.user, authTokenString!!, ssoAccount, accountManager, forWMS)
            } else {
                // This is the same double check as in internalNewGetToken. The token is peeked
                // again under the monitor because another thread may have stored a fresh one while
                // this thread waited.
                synchronized(lock) {
                    val authTokenString1 = accountManager.peekAuthToken(ssoAccount, context.packageName)
                    return if (isValidSSoToken(userData.user, authTokenString1, forceFetch, ssoAccount, accountManager, forWMS)) {
                        getTokenFromAccountManagerString(userData.user, authTokenString1!!, ssoAccount, accountManager, forWMS)
                    } else {
                        getSSOTokenFromSSOKit(userData, forWMS, userData.user.currentScopes, forceFetch, context.packageName, forPhotoFetch)
                    }
                }
            }
        } else {
            TokenUtil.deleteAndRemoveUser(context, userData)
            return IAMToken(Util.getNoUserErrorCode("No ssoAccount available in account manager or email mismatch - internalGetToken"))
        }
    }

    /**
     * Without a stored refresh token the user cannot be renewed, so the user is deleted and a
     * no-user error is returned.
     */
    private fun refreshNewAccessToken(userData: ZohoUser, forWMS: Boolean, forceFetch: Boolean): IAMToken {
        val refreshTokenInternal = userData.getRefreshToken(context)
        if (refreshTokenInternal != null) {
            // After locking, validity is checked once more. If the token is still valid it is
            // returned and the lock is released here; otherwise refreshAccessTokenInServer takes
            // over and releases the lock on its own return paths.
            reentrantLock.lock()

            if (isValidToken(userData,forceFetch, forWMS)) {
                val authTokenFromDB = userData.getCachedTokenIfPresentOrGetFromDB(context, forWMS)
                val token = authTokenFromDB!!.token
                val expiry: Long? = TokenUtil.offSetIfNeeded(authTokenFromDB.millisRemaining, forWMS)
                val iamToken = IAMToken(token, expiry!!,userData.user.ZUID)
                reentrantLock.unlock()
                return iamToken
            }
            return refreshAccessTokenInServer(userData, forWMS, refreshTokenInternal)
        } else {
            //logout user
            TokenUtil.deleteAndRemoveUser(context, userData)
            val noUserErrorCode = Util.getNoUserErrorCode("No refresh token available in DB - refreshAccessToken")
            return IAMToken(noUserErrorCode)
        }
    }

    /**
     *
     * @return true if tokens has expired
     */
    private fun isTokenExpired(forceFetch: Boolean, forWMS: Boolean, authTokenFromDB: InternalIAMToken): Boolean {
        // A forced fetch counts as expired regardless of the stored token; otherwise the result is
        // the token's own hasExpired for the WMS flag.
        return forceFetch || authTokenFromDB.hasExpired(forWMS)
    }

    /**
     * Posts a refresh_token grant to the accounts token URL for the user's data center, using the
     * client secret stored for this ZUID. The caller must hold reentrantLock, and every return in
     * this method is preceded by an unlock.
     */
    private fun refreshAccessTokenInServer(userData: ZohoUser, forWMS: Boolean, refreshToken: String): IAMToken {
        val oAuth2SDK = IAMOAuth2SDKImpl.getInstance(context)
        val paramsMap = HashMap<String, String>()
        paramsMap["client_id"] = IAMConfig.getInstance().cid
        paramsMap["client_secret"] = oAuth2SDK.internalGetClientSecret(userData.user.ZUID)
        paramsMap["refresh_token"] = refreshToken
        paramsMap["grant_type"] = "refresh_token"
        paramsMap["mzuid"] = userData.user.ZUID
        paramsMap["x_mobileapp_migrated"] = "YES"
        val headerParam = Util.getHeaderParam(context)
        if (IAMOAuth2SDKImpl.getInstance(context).forceOpenUnconfirmedUser()) {
            headerParam["X-MOBILE-UNCONFIRMED-TOKEN"] = "true"
        }

        try {
            val response = NetworkingUtil.getInstance(context)?.post(URLUtils.getIAMOAuthTokenURL(oAuth2SDK.getAccountsBaseURL(userData.userData)), paramsMap, headerParam)
            if (response?.isSuccess == true) {
                val responseObj = response.response
               if (responseObj.has("access_token")) {
                   // The stored expiry is the current time plus expires_in; for example, now
                   // 1,000,000 and expires_in 3,600,000 store 4,600,000. The cache is invalidated
                   // right after, so later reads pick up this new row instead of the old token.
                   dbHelper?.updateToken(userData.user.ZUID,"AT",responseObj.optString("access_token"),System.currentTimeMillis() + responseObj.optLong("expires_in"))
                   userData.invalidateCache()
                   // A device id sent by the server is saved only when none is stored yet, so this
                   // path never replaces an existing id.
                   if (responseObj.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                       val deviceId = responseObj.optString("deviceId")
                       DeviceIDHelper.setDeviceId(context, deviceId)
                   }
                   reentrantLock.unlock()
                   return IAMToken(InternalIAMToken(responseObj.optString("access_token"), TokenUtil.offSetIfNeeded(System.currentTimeMillis() + responseObj.optLong("expires_in"), forWMS)!!, userData.user.currentScopes, "AT", userData.user.ZUID))
                } else {
                   // A failed body without an error field is reported as NETWORK_ERROR.
                   val error = if (responseObj.has("error")) {
                       responseObj.optString("error")
                   } else {
                       IAMErrorCodes.NETWORK_ERROR.name
                   }

                   // For invalid_mobile_code the user is deleted, and the code then still falls
                   // through to the generic error return below.
                   if (error == IAMErrorCodes.invalid_mobile_code.name) {
                       TokenUtil.deleteAndRemoveUser(context, userData)
                   }

                   // An unconfirmed user gets a token object carrying the unc_token together with
                   // the error code, rather than a plain error.
                   if (error == IAMErrorCodes.unconfirmed_user.name) {
                       val unc_token = responseObj.optString("unc_token")
                       reentrantLock.unlock()
                       return IAMToken(unc_token, Util.getErrorCode(error))
                    } else {
                       // A rejected client secret leads to retries with the other stored secrets.
                       // The lock is released first because handleDuplicateRefreshToken works
                       // without it.
                       if (error == IAMErrorCodes.invalid_client_secret.name) {
                           reentrantLock.unlock()
                           return handleDuplicateRefreshToken(userData, paramsMap, headerParam, forWMS)
                       } else {
                           val errorObj = Util.getErrorCode(error)
                           errorObj.setTrace(Throwable(error))
                           reentrantLock.unlock()
                           return IAMToken(errorObj)
                        }
                    }
                }
            } else {
               // Unsuccessful transport results carry their own error code and exception, and the
               // exception becomes the returned error's trace.
               val errorObject = response!!.iamErrorCodes
               errorObject.setTrace(response.exception)
               reentrantLock.unlock()
               return IAMToken(errorObject)
            }
        }catch(e : SQLiteException){
            LogUtil.sendLogs(e,context)
            reentrantLock.unlock()
            return handleDuplicateRefreshToken(userData, paramsMap, headerParam, forWMS)

        } catch (e: Exception) {
            LogUtil.sendLogs(e,context)
            val errorObject = IAMErrorCodes.NETWORK_ERROR
            errorObject.setTrace(e)
            reentrantLock.unlock()
            return IAMToken(errorObject)
        }
    }

    /**
     * Uses the first token row of the given type. With no such row it returns a token with a null
     * value, -1 expiry and null scopes, so callers must expect a null token.
     */
    fun getIamTokenFromUserWithToken(zohoUser: ZohoUser, type: String): InternalIAMToken {
        val tokenTable = getTokenTableFromUserWithToken(zohoUser, type)
        return if (tokenTable != null) {
            InternalIAMToken(tokenTable.token, tokenTable.expiry, tokenTable.scopes, tokenTable.type,tokenTable.ZUID)
        } else {
            InternalIAMToken(null, -1L, null, type)
        }
    }

    private fun getTokenTableFromUserWithToken(zohoUser: ZohoUser, tokenType: String): TokenTable? {
        for (tokenTable in zohoUser.tokenTable) {
            if (tokenTable.type == tokenType) {
                return tokenTable
            }
        }
        return null
    }

    /**
     * Returns the list of all tokens for the given user and token type
     */
    private fun getAllTokens(zohoUser: ZohoUser, tokenType: String): List<InternalIAMToken> {
        // Keeps every row of the type in table order, unlike getIamTokenFromUserWithToken, which
        // stops at the first; handleDuplicateRefreshToken relies on this to try each client
        // secret.
        val tokens: MutableList<InternalIAMToken> = ArrayList()
        val tokenTables = getTokenTablesFromUserWithToken(zohoUser, tokenType)
        for (tokenTable in tokenTables) {
            tokens.add(InternalIAMToken(tokenTable.token, tokenTable.expiry, tokenTable.scopes, tokenTable.type,tokenTable.ZUID))
        }
        return tokens
    }

    private fun getTokenTablesFromUserWithToken(zohoUser: ZohoUser, tokenType: String): ArrayList<TokenTable> {
        val tokenTables = ArrayList<TokenTable>()
        for (i in 0 until zohoUser.tokenTable.size) {
            if (zohoUser.tokenTable[i].type == tokenType) {
                tokenTables.add(zohoUser.tokenTable[i])
            }
        }
        return tokenTables
    }

    /**
     * Retries the grant with each stored client secret in table order, reusing the caller's
     * paramsMap so that only client_secret changes between attempts. Secrets are tried only when
     * more than one is stored; with zero or one, the user is revoked at once.
     */
    private fun handleDuplicateRefreshToken(user: ZohoUser, paramsMap: HashMap<String, String>, header: HashMap<String, String>, forWMS: Boolean): IAMToken {
        val oAuth2SDK = IAMOAuth2SDKImpl.getInstance(context)
        // The refresh token is read before the loop because a success deletes all token rows and
        // must write it back.
        val iamToken = getIamTokenFromUserWithToken(user, "RT")
        val allClientSecrets = getAllTokens(user, "CS")
        if (allClientSecrets.size > 1) {
            for (internalIAMToken in allClientSecrets) {
                paramsMap["client_secret"] = internalIAMToken.token!!
                val response = NetworkingUtil.getInstance(context)?.post(URLUtils.getIAMOAuthTokenURL(oAuth2SDK.getAccountsBaseURL(oAuth2SDK.getUser(user.user.ZUID))), paramsMap, header)
                if (response!!.isSuccess) {
                    val responseObj = response.response
                    if (responseObj.has("access_token")) {
                        // For the first secret that yields an access token, all rows are cleared
                        // and then the access token, the refresh token and that working secret are
                        // saved, so later refreshes use this secret.
                        dbHelper?.deleteAllToken(user.user.ZUID)
                        oAuth2SDK.addAccessToken(user.user.ZUID, user.user.currentScopes, responseObj.optString("access_token"), System.currentTimeMillis() + responseObj.optLong("expires_in"))
                        oAuth2SDK.setRefreshToken(user.user.ZUID, iamToken.token, user.user.currentScopes)
                        oAuth2SDK.setClientSecret(user.user.ZUID, internalIAMToken.token)
                        return IAMToken(InternalIAMToken(responseObj.optString("access_token"), TokenUtil.offSetIfNeeded(System.currentTimeMillis() + responseObj.optLong("expires_in"), forWMS)!!, oAuth2SDK.getUser(user.user.ZUID)?.currScopes, "AT", user.user.ZUID))
                    }
                }
            }
        }
        // Reached when no secret produced an access token: the user is revoked and a no-user error
        // is returned.
        AccountsHandler.getInstance(context).revoke(Util.isMainThread(), oAuth2SDK.getUser(user.user.ZUID), null)
        return IAMToken(Util.getNoUserErrorCode("No refresh token available in DB - invalid_client_secret"))
    }

    /**
     * Any exception, including one from a missing SSO account, makes the token count as invalid.
     */
    private fun isValidSSOToken(userData: UserTable, forceFetch: Boolean, forWMS: Boolean): Boolean {
        val ssoAccount = TokenUtil.getAccountFromAccountManager(context, IAMConfig.getInstance().ssoPackageName, userData.email)
        val accountManager = AccountManager.get(context)
        try {
            val authtokenString: String? = accountManager.peekAuthToken(ssoAccount, context.packageName)
            return isValidSSoToken(userData, authtokenString, forceFetch, ssoAccount!!, accountManager, forWMS)
        } catch (e: Exception) {
            LogUtil.sendLogs(e,context)
        }
        return false
    }

    /**
     * Assumes the account and its auth token exist, as isValidSSOToken has just confirmed in
     * getSSOTokenFromSSOKit.
     */
    private fun getTokenFromAccountManager(userData: UserTable, forWMS: Boolean): IAMToken {
        val ssoAccount = TokenUtil.getAccountFromAccountManager(context, IAMConfig.getInstance().ssoPackageName, userData.email)
        val accountManager = AccountManager.get(context)
        val authTokenString = accountManager.peekAuthToken(ssoAccount, context.packageName)
        return getTokenFromAccountManagerString(userData, authTokenString!!, ssoAccount!!, accountManager, forWMS)
    }


    /**
     * Refreshes an SSO token using the client id, client secret and refresh token read from the
     * SSO account in AccountManager, and stores the result back on that account. The app must
     * share the SSO app's signature; otherwise app_signature_failed is returned before
     * reentrantLock is taken.
     */
    private fun getSSOTokenFromSSOKit(zohoUser: ZohoUser, forWMS: Boolean, scopes: String, forceFetch: Boolean, packageName: String, forPhotoFetch: Boolean): IAMToken {

        val selectedUser = zohoUser.user
        if (!TokenUtil.isSameAppSignatures(context)) {
            val errorCode = IAMErrorCodes.app_signature_failed
            errorCode.setTrace(Throwable(errorCode.description))
            return IAMToken(errorCode)
        }
        reentrantLock.lock()
        // Rechecks under reentrantLock so that a token stored by another thread in the meantime is
        // reused.
        val isValidSSOToken = isValidSSOToken(selectedUser, forceFetch, forWMS)
        if (isValidSSOToken) {
            val iamToken = getTokenFromAccountManager(selectedUser, forWMS)
            reentrantLock.unlock()
            return iamToken
        } else {
            val oAuth2SDK = IAMOAuth2SDKImpl.getInstance(context)
            val headerParam = Util.getHeaderParam(context)
            // Photo fetches omit X-Client-Id. Other requests send this app's client id in the
            // header, while the grant itself uses the SSO account's client id.
            if(!forPhotoFetch) {
                headerParam["X-Client-Id"] = IAMConfig.getInstance().cid
            }
            headerParam["x_mobileapp_migrated_s2"] = "true"
            val accountManager = AccountManager.get(context)
            val ssoAccount = TokenUtil.getAccountFromAccountManager(context, IAMConfig.getInstance().ssoPackageName, selectedUser.email)
            if (ssoAccount == null) {
                TokenUtil.deleteAndRemoveUser(context, zohoUser)
                reentrantLock.unlock()
                val noUserErrorCode = Util.getNoUserErrorCode("No ssoAccount available in account manager - getSSOTokenFromSSOKit")
                return IAMToken(noUserErrorCode)
            }
            val oldrefresh_token = accountManager.peekAuthToken(ssoAccount, "refresh_token")
            var clientId = accountManager.peekAuthToken(ssoAccount, "client_id")
            // A missing or empty client id on the account falls back to the fixed value below.
            if (clientId == null || clientId == "") {
                // Fallback client id of the SSO app
                clientId = "SSO_CLIENT_ID_PLACEHOLDER"
            }
            val paramsMap = HashMap<String, String>()
            paramsMap["client_id"] = clientId
            paramsMap["grant_type"] = "refresh_token"
            paramsMap["client_secret"] = accountManager.peekAuthToken(ssoAccount, "client_secret")
            paramsMap["refresh_token"] = oldrefresh_token
            paramsMap["scope"] = scopes

            val zuid = selectedUser.ZUID

            // mzuid is sent only when the ZUID is non-empty.
            if (zuid.isNotEmpty()) {
                paramsMap["mzuid"] = zuid
            }
            try {

                val response = NetworkingUtil.getInstance(context)?.post(URLUtils.getIAMOAuthTokenURL(oAuth2SDK.getAccountsBaseURL(zohoUser.userData)), paramsMap, headerParam)
                if (response!!.isSuccess) {
                    val responseObj = response.response
                    if (responseObj.has("access_token")) {

                        val token = responseObj.optString("access_token")
                        // The expiry is the current time plus expires_in, converted to a string
                        // for account user data.
                        val expiry = (System.currentTimeMillis() + responseObj.optLong("expires_in")).toString()

                        // Stored as JSON with the token and scope under this app's package name;
                        // hasSSOTokenExpired later compares that scope with the user's current
                        // scopes. The expiry is saved as account user data keyed by the token
                        // string.
                        val authtokenString = JSONObject()
                        authtokenString.put("token", token)
                        authtokenString.put("scope", scopes)

                        accountManager.setAuthToken(ssoAccount, packageName, authtokenString.toString())
                        accountManager.setUserData(ssoAccount, token, expiry)

                        if (responseObj.has("deviceId") && DeviceIDHelper.getDeviceId(context) == null) {
                            val deviceId = responseObj.optString("deviceId")
                            DeviceIDHelper.setDeviceId(context, deviceId)
                        }
                        reentrantLock.unlock()

                        val minValidity = TokenUtil.offSetIfNeeded(System.currentTimeMillis() + responseObj.optLong("expires_in"), forWMS)!!
                        return IAMToken(InternalIAMToken(responseObj.optString("access_token"), minValidity, oAuth2SDK.getUser(zuid)?.currScopes, "AT", zuid))
                    } else {

                        val error = if (responseObj.has("error")) {
                            responseObj.optString("error")
                        } else {
                            IAMErrorCodes.NETWORK_ERROR.name
                        }

                        if (error == IAMErrorCodes.invalid_mobile_code.name) {
                            TokenUtil.deleteAndRemoveUser(context, zohoUser)
                        }

                        // unconfirmed_user and inactive_refreshtoken return their server tokens
                        // (unc_token and inc_token) alongside the error code. Any other error
                        // becomes a plain error whose trace is the error string.
                        if (error == IAMErrorCodes.unconfirmed_user.name) {
                            val unc_token = responseObj.optString("unc_token")
                            reentrantLock.unlock()
                            return IAMToken(unc_token, Util.getErrorCode(error))
                        } else if (error == IAMErrorCodes.inactive_refreshtoken.name) {
                            val inc_token = responseObj.optString("inc_token")
                            reentrantLock.unlock()
                            return IAMToken(inc_token, Util.getErrorCode(error))
                        } else {
                            val errorObj = Util.getErrorCode(error)
                            errorObj.setTrace(Throwable(error))
                            reentrantLock.unlock()
                            return IAMToken(errorObj)
                        }
                    }
                } else {
                    val errorObject = response.iamErrorCodes
                    errorObject?.setTrace(response.exception)
                    reentrantLock.unlock()
                    return IAMToken(errorObject)
                }
            } catch (e: Exception) {
                LogUtil.sendLogs(e,context)
                reentrantLock.unlock()
                return IAMToken(Util.getErrorCode(e))
            }
        }
    }

    /**
     * Reads the token from the stored JSON and its remaining time from the account. Malformed JSON
     * becomes an error token instead of an exception.
     */
    private fun getTokenFromAccountManagerString(userData: UserTable, authTokenString: String, ssoAccount: Account, accountManager: AccountManager, forWMS: Boolean): IAMToken {
        try {
            val authJsonObj = JSONObject(authTokenString)
            val token = authJsonObj.optString("token")
            val expiry: Long? = TokenUtil.offSetIfNeeded(TokenUtil.getMilliSecondsRemaining(context, ssoAccount, accountManager, token), forWMS)
            return IAMToken(token, expiry!!,userData.ZUID)
        } catch (e: JSONException) {
            LogUtil.sendLogs(e,context)
            return IAMToken(Util.getErrorCode(e))
        }
    }

    /**
     * A null auth token or a forced fetch makes the token invalid without looking at its expiry.
     */
    private fun isValidSSoToken(userData: UserTable, authTokenString: String?, forceFetch: Boolean, ssoAccount: Account, accountManager: AccountManager, forWMS: Boolean): Boolean {
        return authTokenString != null && !forceFetch && !hasSSOTokenExpired(context, userData, ssoAccount, accountManager, authTokenString, forWMS)
    }


    /**
     * A token counts as expired when it cannot be parsed, when its stored scope differs from the
     * user's current scopes, or when too little time remains: under 420000 ms for WMS and under
     * 60000 ms otherwise. For example, 300000 ms remaining is expired for WMS but valid for other
     * use.
     */
    private fun hasSSOTokenExpired(context: Context, userData: UserTable, account: Account, accountManager: AccountManager, authTokenString: String?, wms: Boolean): Boolean {
        var authtokenJsonObj: JSONObject? = null
        try {
            if (authTokenString != null) {
                authtokenJsonObj = JSONObject(authTokenString)
            }
            return if ((authtokenJsonObj != null) && (userData.currentScopes == authtokenJsonObj.optString("scope"))) {
                val token = authtokenJsonObj.optString("token")
                if (wms) {
                    TokenUtil.getMilliSecondsRemaining(context, account, accountManager, token)!! < 420000L
                } else {
                    TokenUtil.getMilliSecondsRemaining(context, account, accountManager, token)!! < 60000L
                }
            } else {
                true
            }
        } catch (e: NullPointerException) {
            LogUtil.sendLogs(e,context)
        } catch (e: JSONException) {
            LogUtil.sendLogs(e,context)
        }
        return true
    }


    companion object {
        var tokenHandler: TokenHandler? = null
        var dbHelper : DBHelper? = null

        /**
         * Creates the singleton and the DBHelper together on the first call. Later calls return
         * that first instance whatever context is passed.
         */
        @JvmStatic
        fun getInstance(context: Context): TokenHandler {
            if (tokenHandler == null) {
                tokenHandler = TokenHandler(context)
                dbHelper = DBHelper.getInstance(context)
            }
            return tokenHandler!!
        }
    }
}
