/*
 * Carries out account work for the sign-in SDK on the application context. Token lookups read the
 * user from DBHelper and then go to TokenHandler. New sign-ins open a browser page whose result
 * reaches the caller through IAMOAuth2SDKImpl's static tokenCallback. Sign-out posts a revoke
 * request before deleting the user locally. One instance is shared per process.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.net.Uri
import com.zoho.accounts.zohoaccounts.constants.URLFor
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import com.zoho.accounts.zohoaccounts.utils.PrefKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The SDK's work on its users: a user's token (from the database, refreshed through
 * [TokenHandler]), a new user's sign-in page, the single sign-on app's users and a user's
 * sign-out.
 */
class AccountsHandler private constructor(private val context: Context) {

    /**
     * The user's token, valid for a while yet; fetched afresh when forceFetch is set or it
     * expired. Runs on the caller's thread (a network call when the token is refreshed).
     */
    fun internalGetToken(user: UserData?, forceFetch: Boolean, forWMS: Boolean, forPhotoFetch: Boolean): IAMToken {
        // A null user and a user missing from the database both give an error token without any
        // network call.
        val zohoUser = user?.let { DBHelper.getInstance(context).getUserWithToken(it.zuid) }
            ?: return IAMToken(Util.getNoUserErrorCode("No user in DB - internalGetToken"))
        // forceFetch, forWMS and forPhotoFetch are passed unchanged to TokenHandler.
        return TokenHandler.getInstance(context).internalNewGetToken(zohoUser, forceFetch, forWMS, forPhotoFetch)
    }

    /**
     * Opens the accounts server's sign-in page; its redirect comes back to
     * [IAMOAuth2SDKImpl.handleRedirection], which answers the callback.
     */
    fun addNewAccount(activity: Activity, callback: IAMTokenCallback?, params: HashMap<String, String>?) {
        // The wrapper goes into a static field before the browser opens, so the redirect handling
        // can reach it; a second call made meanwhile replaces it.
        val tokenCallback: IAMTokenCallback = AddNewAccountTokenCallback(callback)
        IAMOAuth2SDKImpl.tokenCallback = tokenCallback
        tokenCallback.onTokenFetchInitiated()
        val impl = IAMOAuth2SDKImpl.getInstance(activity)
        // response_type code asks for an authorization code. The scope comes from stored
        // preferences, and state comes from the callback, tied to URLFor.LOGIN.
        val url = Uri.parse(URLUtils.getAuthorizationURL(impl.getAccountsBaseURL(null))).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", IAMConfig.getInstance().cid)
            .appendQueryParameter("scope", PreferenceHelper.getFromStoredPref(context, "scopes"))
            .appendQueryParameter("redirect_uri", IAMConfig.getInstance().redirectUrl)
            .appendQueryParameter("access_type", "offline")
            .appendQueryParameter("state", tokenCallback.getStateForRedirection(context, URLFor.LOGIN))
            .appendQueryParameter("ss_id", generateOAuthKeys(impl))
        tokenCallback.setCurrentRedirection(true)
        // Extra params are appended after the fixed ones. Uri.Builder only appends, so a key
        // already present is added a second time, not replaced.
        params?.forEach { (key, value) -> url.appendQueryParameter(key, value) }
        impl.startChromeTabActivity(url.build().toString(), URLFor.LOGIN)
    }

    /**
     * The users of the single sign-on app's accounts (type packageName); none without that app.
     */
    fun getSSOUserFrom(packageName: String?): List<UserData> {
        if (packageName == null) {
            return emptyList()
        }
        val accountManager = AccountManager.get(context)
        // mapNotNull drops accounts without zuid user data. The rest become UserData built from
        // the account manager's display_name, location and accounts_server values plus the stored
        // scopes.
        return accountManager.getAccountsByType(packageName).mapNotNull { account ->
            accountManager.getUserData(account, "zuid")?.let { zuid ->
                UserData(zuid, account.name, accountManager.getUserData(account, "display_name"), true,
                    accountManager.getUserData(account, "location"), PreferenceHelper.getFromStoredPref(context, "scopes"),
                    accountManager.getUserData(account, "accounts_server"), true, null, null, null, null, null, null, null,
                    null, false, false, null)
            }
        }
    }

    fun getAccountFromAccountManager(packageName: String?, email: String?): Account? =
        TokenUtil.getAccountFromAccountManager(context, packageName, email)

    /**
     * Revokes the user's refresh token on the accounts server and removes the user and its tokens;
     * fails only when the server can't be reached. With async the work runs in the background and
     * the listener hears on the main thread, else both happen on the caller's thread.
     */
    fun revoke(async: Boolean, user: UserData?, listener: IAMOAuth2SDK.OnLogoutListener?) {
        if (async) {
            GlobalScope.launch(Dispatchers.IO) {
                val removed = revokeAndRemove(user)
                // The result is handed back on the main thread so the listener can update views.
                withContext(Dispatchers.Main) { notifyLogout(removed, listener) }
            }
        } else {
            notifyLogout(revokeAndRemove(user), listener)
        }
    }

    private fun revokeAndRemove(user: UserData?): Boolean {
        if (user == null) {
            return false
        }
        val db = DBHelper.getInstance(context)
        // The refresh token is the one sent for revocation; with none stored, the token parameter
        // is null.
        val params = hashMapOf("token" to db.getToken(user.zuid, InternalIAMToken.TYPE_REFRESH_TOKEN)?.token)
        val baseUrl = IAMOAuth2SDKImpl.getInstance(context).getAccountsBaseURL(user)
        val response = NetworkingUtil.getInstance(context)!!.post(URLUtils.getRevokeURL(baseUrl), params, Util.getHeaderParam(context))
        // Only a network error stops the removal; any other answer, an error code included, still
        // deletes the user locally.
        if (response.iamErrorCodes == IAMErrorCodes.NETWORK_ERROR) {
            return false
        }
        db.deleteUser(user.zuid)
        // If the removed user was the current one, both the stored current zuid and the in-memory
        // copy are cleared, so later calls do not pick the deleted user.
        if (user.zuid == PreferenceHelper.getFromStoredPref(context, PrefKeys.KEY_CURRENT_ZUID)) {
            PreferenceHelper.removeFromStoredPref(context, PrefKeys.KEY_CURRENT_ZUID)
            IAMOAuth2SDKImpl.currentUserData = null
        }
        return true
    }

    private fun notifyLogout(removed: Boolean, listener: IAMOAuth2SDK.OnLogoutListener?) {
        // With a null listener the outcome is dropped.
        if (removed) listener?.onLogoutSuccess() else listener?.onLogoutFailed()
    }

    companion object {
        private var instance: AccountsHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): AccountsHandler {
            // Only the first context counts, and only its application context is kept, so an
            // Activity passed here is not held.
            return instance ?: AccountsHandler(context!!.applicationContext).also { instance = it }
        }
    }
}
