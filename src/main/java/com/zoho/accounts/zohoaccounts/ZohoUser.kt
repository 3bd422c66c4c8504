/*
 * Wraps a stored user row and its token rows, and gives access to that user's tokens. Access
 * tokens come through TokenHandler and are kept in a per-instance cache, which is reloaded when it
 * is empty or expired. Refresh tokens come from the system AccountManager for SSO accounts under
 * OneAuth, and otherwise from TokenHandler. userData builds a fresh UserData from the row on each
 * read.
 */
package com.zoho.accounts.zohoaccounts

import android.accounts.AccountManager
import android.content.Context

import com.zoho.accounts.zohoaccounts.database.TokenTable

class ZohoUser(
    val user: UserTable,
    val tokenTable: List<TokenTable>) {
    private var oauthAccessTokenCache: InternalIAMToken? = null
    fun getToken(context: Context, callback: IAMTokenCallback, forceRefresh: Boolean = false, forWMS: Boolean = false, forPhotoFetch: Boolean = false) {
        TokenHandler.getInstance(context).getToken(callback, this, forceRefresh, forWMS, forPhotoFetch)
    }

    internal fun getRefreshToken(context: Context): String? {
        // == true treats a null isSsoAccount the same as false.
        if (Util.isOneAuth(context) && user.isSsoAccount == true) {
            val accountName = user.email
            val account = AccountsHandler.getInstance(context).getAccountFromAccountManager(IAMConfig.getInstance().ssoPackageName, accountName)
            val accountManager = AccountManager.get(context)
            return accountManager.peekAuthToken(account, "refresh_token")
        } else {
            return TokenHandler.getInstance(context).getIamTokenFromUserWithToken(this, "RT").token
        }
    }

    fun isRestrictedUser(context: Context): Boolean {
        val restrictedEmail = IAMConfig.getInstance().restrictedEmail
        // A user counts as restricted only when login is restricted, a restricted email is set and
        // this user's email differs; such a user is revoked before true is returned.
        if (IAMConfig.getInstance().isLoginRestricted && restrictedEmail != null && restrictedEmail != user.email) {
            val handler = AccountsHandler.getInstance(context)
            handler.revoke(false, this@ZohoUser.userData, null)
            return true
        }
        return false
    }

    val userData: UserData get() {
        // isOneAuth and signedIn are stored as ints, and only 1 maps to true.
        return UserData(user.ZUID, user.email, user.displayName, user.isOneAuth == 1, user.location, user.currentScopes, user.baseUrl, user.signedIn == 1, user.locale, user.gender, user.firstName, user.lastName, user.timeZone, user.profilePicUpdatedTime, user.profileUpdatedTime, user.appLockStatus, user.mfaWithBioMetricConfigured, user.mfaSetupCompleted, user.locationMeta)
    }

    private fun updateNewCache(token: InternalIAMToken?) {
        this.oauthAccessTokenCache = token
    }

    fun invalidateCache() {
        if (this.oauthAccessTokenCache != null)
            this.oauthAccessTokenCache = null
    }

    fun getCachedTokenIfPresentOrGetFromDB(context: Context, forWMS: Boolean?): InternalIAMToken? {
        if (this.oauthAccessTokenCache != null) {
            // forWMS!! throws on null, but only when a cached token exists, since the flag is read
            // nowhere else.
            if (oauthAccessTokenCache!!.hasExpired(forWMS!!)) {
                // An expired cached token is replaced by whatever stored "AT" token TokenHandler
                // reads.
                this.updateNewCache(TokenHandler.getInstance(context).getIamTokenFromUserWithToken(this,"AT"))
            }
        } else {
            this.updateNewCache(TokenHandler.getInstance(context).getIamTokenFromUserWithToken(this,"AT"))
        }
        // A reloaded token is returned without a further expiry check.
        return this.oauthAccessTokenCache
    }
}
