/*
 * Implements the public API as one object over the application context. Sign-in starts at
 * presentAccountChooser, which shows the account chooser or hands straight to AccountsHandler; the
 * sign-in page's redirect returns to handleRedirection, which exchanges the code for tokens on an
 * IO coroutine, fetches the user's info and, through the fetch listener, reaches
 * checkAddAndLoginUser to store the user and tokens. The companion shares the current user and the
 * pending sign-in callback, and preferences hold the scopes and current ZUID. init must run first,
 * since the exchange reads the client id and scopes it stores.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zoho.accounts.zohoaccounts.constants.ResourceType
import com.zoho.accounts.zohoaccounts.constants.URLFor
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import com.zoho.accounts.zohoaccounts.utils.PrefKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The SDK over the accounts server's OAuth 2 endpoints (authorization code with a refresh token).
 * The host app names its client in its string resources: "iam_server_url" (the accounts server's
 * base URL), "c_id" (client id) and "redir_url" (the redirect URI its redirect activity answers).
 * Users and tokens live in the SDK's database ([DBHelper]); [AccountsHandler] and [TokenHandler]
 * do the sign-in, token and sign-out work, the account chooser lets the user pick a stored user.
 */
class IAMOAuth2SDKImpl private constructor(context: Context) : IAMOAuth2SDK() {
    /**
     * The application context, so this long-lived singleton never holds on to an activity.
     */
    val mContext: Context = context.applicationContext
    private var chromeTabActivity: ChromeTabActivity? = null

    override fun init(scopes: String?) {
        // Read back when the code is exchanged and when the signed-in user is built.
        PreferenceHelper.setIntoStoredPref(mContext, SCOPES, scopes)
        // Client id and redirect URI are read from the host app's resources on every init; a
        // missing resource gives null.
        IAMConfig.Builder.getBuilder().setClient(getAppString("c_id"), getAppString("redir_url"))
    }

    override fun init(scopes: String?, appName: String?) {
        init(scopes)
    }

    override fun isCNSupported(isCNSupported: Boolean, showDCFlag: Boolean) {
        IAMConfig.Builder.getBuilder().setCNSupported(isCNSupported).showDCFlag(showDCFlag)
    }

    override fun presentAccountChooser(activity: Activity, callback: IAMTokenCallback) {
        presentAccountChooser(activity, callback, HashMap())
    }

    override fun presentAccountChooser(activity: Activity, callback: IAMTokenCallback, params: HashMap<String, String>?) {
        // The extra params are kept as a JSON object in preferences on every call; null becomes an
        // empty map, stored as "{}".
        PreferenceHelper.setIntoStoredPref(mContext, "login_params", JSONObject((params ?: HashMap()) as Map<*, *>).toString())
        // With no stored user there is nothing to choose, so the sign-in starts at once.
        if (DBHelper.getInstance(mContext).getAllUsers().isEmpty()) {
            AccountsHandler.getInstance(mContext).addNewAccount(activity, callback, params)
        } else {
            AccountsChooserDialog.newInstance(activity, callback, params).present(activity.fragmentManager)
        }
    }

    /**
     * Completes the sign-in from the redirect activity that the sign-in page opened: the code is
     * exchanged for the user's tokens, the user is stored and made current and its access token
     * goes to the sign-in's callback. A redirect without a code (from a web session) hands the
     * current user's token on, fetched afresh.
     */
    override fun handleRedirection(activity: Activity) {
        val data = activity.intent.data
        // The redirect activity and the browser tab are closed before any check, so they close
        // even when the result is then dropped; the tab gets setUserClosing before its finish.
        activity.finish()
        chromeTabActivity?.let {
            it.setUserClosing()
            it.finish()
        }
        val callback = tokenCallback
        // Without a pending sign-in callback or a URI there is no one to answer, so the redirect
        // is dropped silently.
        if (callback == null || data == null) {
            return
        }
        val urlFor = URLFor.getSignINType(URLFor.LOGIN)
        // Any error parameter from the sign-in page is reported as user_cancelled, whatever the
        // error.
        if (data.getQueryParameter("error") != null) {
            callback.setCurrentRedirection(false)
            handleFailureTokenCallback(urlFor, IAMErrorCodes.user_cancelled)
            return
        }
        // A state that the callback does not accept rejects the whole response as invalid_state.
        if (!callback.checkForStateValidation(mContext, data.getQueryParameter("state"))) {
            callback.setCurrentRedirection(false)
            handleFailureTokenCallback(urlFor, IAMErrorCodes.invalid_state)
            return
        }
        callback.setCurrentRedirection(false)
        val code = data.getQueryParameter("code")
        if (code == null) {
            GlobalScope.launch(Dispatchers.Main) { handleRedirectionAsync() }
            return
        }
        // The accounts server named in the redirect wins; without it, getAccountsBaseURL(null)
        // falls back to the host app's "iam_server_url".
        val baseUrl = data.getQueryParameter("accounts-server") ?: getAccountsBaseURL(null)
        val location = data.getQueryParameter("location") ?: ""
        GlobalScope.launch(Dispatchers.IO) {
            val params = hashMapOf(
                "grant_type" to "authorization_code",
                "code" to code,
                "client_id" to IAMConfig.getInstance().cid,
                "redirect_uri" to IAMConfig.getInstance().redirectUrl
            )
            // The client id and redirect URI come from IAMConfig, so init must have set them
            // before this exchange.
            val response = NetworkingUtil.getInstance(mContext)!!.post(URLUtils.getIAMOAuthTokenURL(baseUrl), params, Util.getHeaderParam(mContext))
            val tokens = response.response
            if (!response.isSuccess || !tokens.has("access_token")) {
                // A server "error" field is mapped through Util.getErrorCode; otherwise the
                // failure comes from the response's own error code and exception via failureOf.
                val error = if (tokens != null && tokens.has("error")) Util.getErrorCode(tokens.optString("error")) else failureOf(response)
                withContext(Dispatchers.Main) { handleFailureTokenCallback(urlFor, error) }
                return@launch
            }
            val scopes = PreferenceHelper.getFromStoredPref(mContext, SCOPES)
            // expires_in is added as received to the current time in milliseconds: 3600 at time
            // 1,000,000 gives a validUpto of 1,003,600.
            val accessToken = InternalIAMToken(tokens.optString("access_token"), System.currentTimeMillis() + tokens.optLong("expires_in"), scopes)
            // The user info is fetched with the new access token on this IO coroutine; the
            // listener carries the refresh token, access token and client secret to be stored once
            // the user is known.
            val userInfo = fetchUserInfoCall(accessToken.token, baseUrl)
            fetchUserInfoApply(userInfo, false, location,
                OauthLoginUserFetchListener("", this@IAMOAuth2SDKImpl, tokens.optString("refresh_token"), accessToken,
                    tokens.optString("client_secret"), urlFor), baseUrl)
        }
    }

    override fun getToken(callback: IAMTokenCallback) {
        val user = getCurrentUser()
        if (user == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.no_user)
            return
        }
        getToken(user, callback)
    }

    /**
     * Makes the user the current one and hands its token (refreshed when it expired) to the
     * callback on the main thread.
     */
    fun getToken(user: UserData, callback: IAMTokenCallback) {
        // The user becomes current before the fetch starts, so it stays current even if the fetch
        // then fails.
        updateActiveUser(user)
        GlobalScope.launch(Dispatchers.Main) {
            GetToken(AccountsHandler.getInstance(mContext), user, this@IAMOAuth2SDKImpl, callback).run(this)
        }
    }

    override fun getToken(): IAMToken {
        // Runs on the calling thread and returns the token object itself, so a failure is read
        // from its status rather than from a callback.
        return AccountsHandler.getInstance(mContext).internalGetToken(getCurrentUser(), false, false, false)
    }

    override fun getCurrentUser(): UserData? {
        // Loaded lazily from the stored current ZUID and cached in the companion; while no ZUID is
        // stored it stays null and the lookup is tried again on the next call.
        if (currentUserData == null) {
            currentUserData = PreferenceHelper.getFromStoredPref(mContext, PrefKeys.KEY_CURRENT_ZUID)?.let { getUser(it) }
        }
        return currentUserData
    }

    override fun isUserSignedIn(): Boolean = getCurrentUser() != null

    override fun logoutAndRemove(user: UserData?, listener: OnLogoutListener?) {
        // The first argument is fixed to true, the value logoutAndRemoveCurrentUser passes only on
        // the main thread.
        AccountsHandler.getInstance(mContext).revoke(true, user, listener)
    }

    /**
     * Signs the current user out on the thread it is called on (in the background from the main
     * thread).
     */
    fun logoutAndRemoveCurrentUser(listener: OnLogoutListener?) {
        AccountsHandler.getInstance(mContext).revoke(Util.isMainThread(), getCurrentUser(), listener)
    }

    override fun handleInvalidToken(user: UserData?, token: IAMToken, callback: IAMTokenCallback?) {
        // Forwards only the token's status; the user is not used, and a null callback means
        // nothing is reported.
        callback?.onTokenFetchFailed(token.status)
    }

    fun sendTokenToApp(user: UserData?, token: IAMToken, callback: IAMTokenCallback?) {
        // Only an OK status counts as a token; any other status goes down the failure path.
        if (token.status == IAMErrorCodes.OK) {
            callback?.setCalledAndTokenComplete(token)
        } else {
            handleInvalidToken(user, token, callback)
        }
    }

    fun handleFailureTokenCallback(urlFor: String?, errorCode: IAMErrorCodes) {
        // Fully qualified because an unqualified call would resolve to this member and call itself
        // forever; this reaches the package's top-level function of the same name.
        com.zoho.accounts.zohoaccounts.handleFailureTokenCallback(urlFor, errorCode)
    }

    override fun transformURL(url: String?): String? {
        val user = getCurrentUser()
        if (user == null || url == null) {
            return url
        }
        val accountsHost = Uri.parse(user.accountsBaseURL).host
        val uri = Uri.parse(url)
        val host = uri.host
        val accountsDomain = accountsHost?.indexOf(".zoho.") ?: -1
        // The URL is returned unchanged when the accounts host lacks the searched label, the URL
        // has no host, or its host does not end in ".com".
        if (accountsDomain < 0 || host == null || !host.endsWith(".com")) {
            return url
        }
        // Only the trailing "com" is swapped for the accounts host's text after the label: with
        // "in" there, "crm.example.com" becomes "crm.example.in", and with "com" nothing changes.
        val domainSuffix = accountsHost!!.substring(accountsDomain + ".zoho.".length)
        val newHost = host.substring(0, host.length - "com".length) + domainSuffix
        // Replacing inside the encoded authority keeps any user info and port, while buildUpon
        // keeps the path, query and fragment.
        return uri.buildUpon().encodedAuthority(uri.encodedAuthority!!.replace(host, newHost)).build().toString()
    }

    /**
     * The accounts server of the user, or for a new sign-in the host app's "iam_server_url".
     */
    fun getAccountsBaseURL(user: UserData?): String {
        val userUrl = user?.accountsBaseURL
        // An empty stored URL counts as missing; when the host app also lacks "iam_server_url",
        // the !! throws.
        return if (!userUrl.isNullOrEmpty()) userUrl else getAppString("iam_server_url")!!
    }

    fun getUser(zuid: String): UserData? = DBHelper.getInstance(mContext).getUser(zuid)

    fun updateActiveUser(user: UserData) {
        // Persisted so getCurrentUser can reload the same user once the cached value is gone, and
        // cached so later reads skip the database.
        PreferenceHelper.setIntoStoredPref(mContext, PrefKeys.KEY_CURRENT_ZUID, user.zuid)
        currentUserData = user
    }

    /**
     * Stores the user who signed in with its tokens, makes it current and hands its access token
     * to the sign-in's callback.
     */
    fun checkAddAndLoginUser(userData: UserData, refreshToken: String, accessToken: InternalIAMToken, clientSecret: String,
                             callback: IAMTokenCallback?, urlFor: String) {
        val db = DBHelper.getInstance(mContext)
        // The transaction makes the replacement all or nothing; deleting first lets a returning
        // user's row be written afresh instead of clashing on its ZUID key.
        db.runInTransaction {
            db.deleteUser(userData.zuid)
            db.addUser(userData)
            setRefreshToken(userData.zuid, refreshToken, userData.currScopes)
            addAccessToken(userData.zuid, userData.currScopes, accessToken.token, accessToken.validUpto)
            setClientSecret(userData.zuid, clientSecret)
        }
        updateActiveUser(userData)
        val token = IAMToken(accessToken.token, accessToken.validUpto, userData.zuid)
        // The two native sign-in kinds, GSIGNIN and GSIGNUP, report through their own notifier;
        // every other kind goes to the given callback.
        if (URLFor.GSIGNIN == urlFor || URLFor.GSIGNUP == urlFor) {
            notifyGoogleNativeSignInTokenFetched(token)
        } else {
            notifyTokenFetchComplete(callback, token)
        }
    }

    fun addAccessToken(zuid: String, scopes: String?, token: String?, expiry: Long) {
        DBHelper.getInstance(mContext).addToken(zuid, InternalIAMToken.TYPE_ACCESS_TOKEN, token, scopes, expiry)
    }

    fun setRefreshToken(zuid: String, token: String?, scopes: String?) {
        // Refresh tokens and client secrets are stored with expiry -1, while access tokens keep
        // their validUpto.
        DBHelper.getInstance(mContext).addToken(zuid, InternalIAMToken.TYPE_REFRESH_TOKEN, token, scopes, -1L)
    }

    fun setClientSecret(zuid: String, secret: String?) {
        DBHelper.getInstance(mContext).addToken(zuid, InternalIAMToken.TYPE_CLIENT_SECRET, secret, null, -1L)
    }

    fun internalGetClientSecret(zuid: String): String =
        DBHelper.getInstance(mContext).getToken(zuid, InternalIAMToken.TYPE_CLIENT_SECRET)?.token ?: ""

    /**
     * The app does not ask for the temporary token of an unconfirmed user.
     */
    fun forceOpenUnconfirmedUser(): Boolean = false

    fun callToFetchUserInfo(accessToken: String, baseURL: String): IAMNetworkResponse {
        val headers = Util.getHeaderParam(mContext)
        // The access token is added as the Authorization header, after the scheme word shown, on
        // top of the SDK's usual headers.
        headers["Authorization"] = "Zoho-oauthtoken $accessToken"
        return NetworkingUtil.getInstance(mContext)!!.get(URLUtils.getUserInfoURL(baseURL), headers)
    }

    /**
     * Reads the user from the accounts server's user info and answers the listener on the main
     * thread.
     */
    suspend fun setUserInfoFetched(response: IAMNetworkResponse, isSSOAccount: Boolean, location: String,
                                   userFetchListener: UserData.UserFetchListener, baseURL: String) {
        val info = response.response
        withContext(Dispatchers.Main) {
            // A failed call, a missing body or a body without "ZUID" all count as failure,
            // reported through failureOf.
            if (!response.isSuccess || info == null || !info.has("ZUID")) {
                userFetchListener.onFailed(failureOf(response))
            } else {
                // First and last name fall back to null when absent; the user is built as signed
                // in, with the scopes from preferences.
                userFetchListener.onSuccess(UserData(info.optString("ZUID"), info.optString("Email"), info.optString("Display_Name"),
                    isSSOAccount, location, PreferenceHelper.getFromStoredPref(mContext, SCOPES), baseURL, true, null, null,
                    info.optString("First_Name", null), info.optString("Last_Name", null), null, null, null, null, false, false, null))
            }
        }
    }

    fun getChromeTabActivity(): ChromeTabActivity? = chromeTabActivity

    fun setChromeTabActivity(activity: ChromeTabActivity?) {
        chromeTabActivity = activity
    }

    /**
     * Opens the page (the sign-in page, for urlFor [URLFor.LOGIN]) in a browser tab.
     */
    fun startChromeTabActivity(url: String, urlFor: Int) {
        val intent = Intent(mContext, ChromeTabActivity::class.java)
        intent.putExtra("com.zoho.accounts.url", url)
        intent.putExtra("com.zoho.accounts.url_for", urlFor)
        ChromeTabUtil().startActivityOfChromeTab(intent, mContext)
    }

    private fun getAppString(name: String): String? {
        val res = PreferenceHelper.getResourseIdFromParentApp(ResourceType.string, name, mContext)
        // A resource id of 0 means the host app defines no such string.
        return if (res != 0) mContext.getString(res) else null
    }

    private fun failureOf(response: IAMNetworkResponse): IAMErrorCodes {
        val error = response.iamErrorCodes ?: IAMErrorCodes.general_error
        // The exception is written onto the shared enum constant, replacing any earlier trace on
        // it.
        response.exception?.let { error.trace = it }
        return error
    }

    companion object {
        private const val SCOPES = "scopes"
        private var instance: IAMOAuth2SDKImpl? = null

        /**
         * The current user; null when none is signed in.
         */
        @JvmField
        var currentUserData: UserData? = null

        /**
         * The callback of the sign-in that waits for the sign-in page's redirect.
         */
        @JvmField
        var tokenCallback: IAMTokenCallback? = null

        @JvmField
        var googleNativeSIgnInCallback: IAMTokenCallback? = null

        @JvmStatic
        fun getCurrentUserData(): UserData? = currentUserData

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): IAMOAuth2SDKImpl {
            // Synchronized, so two first calls on different threads still create only one
            // instance.
            return instance ?: IAMOAuth2SDKImpl(context).also { instance = it }
        }

        fun appendParamMap(uri: Uri, params: Map<String, String>): Uri {
            val builder = uri.buildUpon()
            for ((key, value) in params) {
                // appendQueryParameter adds rather than replaces, so a key already in the URI
                // appears twice.
                builder.appendQueryParameter(key, value)
            }
            return builder.build()
        }
    }
}
