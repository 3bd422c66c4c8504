/*
 * Opens account web pages (reauthentication, adding a secondary email, closing the account, and a
 * general authorized web session) that are signed in through a short-lived temporary token. Each
 * public entry point tells the callback that fetching has started and builds a JSON request
 * holding an action and a redirect URI. It then hands that request to a helper, which gets a token
 * by a POST to the accounts server and opens the resulting URL in a Chrome tab or a WebView.
 * Called from the main thread, the helper does the network work in an IO coroutine and returns to
 * Main to open the page; called from any other thread, it runs inline. Any token status other than
 * OK goes to the callback's onTokenFetchFailed, and no page opens.
 */
package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class WebSessionHandler {

    companion object {

        var mInstance: WebSessionHandler? = null

        /**
         * Returns the shared instance kept in mInstance, creating it on the first call and reusing
         * it afterwards.
         */
        fun getInstance(): WebSessionHandler {
            mInstance = if (mInstance == null) {
                WebSessionHandler()
            } else {
                mInstance
            }
            return mInstance!!
        }
    }

    @Throws(JSONException::class)
    fun callReAuth(context: Context?, userData: UserData, actionId: String?, callback: IAMTokenCallback?) {
        callback?.onTokenFetchInitiated()
        val requestObject = JSONObject()
        val redirectUrl = getRedirectUrl(context)
        requestObject.put("action", "reauth")
        requestObject.put("redirect_uri", redirectUrl)
        val reauthCallUrl = URLUtils.getReAuthURL()
        // Reauthentication always asks the server for a fresh token: it never reads the cached
        // "TT" token and never saves the new one.
        getTempTokenAndOpenReAuthAuthorizedSession(context, userData, requestObject, reauthCallUrl, callback, actionId)
    }

    @Throws(JSONException::class)
    fun addSecondaryEmail(context: Context?, userData: UserData, callback: IAMTokenCallback, extraParams: HashMap<String, String>) {
        callback.onTokenFetchInitiated()
        val requestObject = JSONObject()
        val redirectUrl = getRedirectUrl(context)
        requestObject.put("redirect_uri", redirectUrl)
        // If extraParams has no "action" key, a null value is put, and org.json removes the key
        // instead of storing null.
        requestObject.put("action", extraParams["action"])
        val secondaryEmailCallUrl = URLUtils.getAddSecondaryMailURL()
        // Forcing the fetch (true) skips the cached token, and because saving is passed as the
        // negation, the new token is not stored either.
        getTempTokenAndOpenAuthorizedSession(
            context,
            userData,
            requestObject,
            secondaryEmailCallUrl,
            callback,
            true,
            extraParams
        )
    }

    /* Generating the URL for Account Deletion */
    fun closeAccount(context: Context?, userData: UserData, callback: IAMTokenCallback?) {
        callback?.onTokenFetchInitiated()
        val requestObject = JSONObject()
        val redirectUrl = getRedirectUrl(context)
        requestObject.put("action", "close_account")
        requestObject.put("redirect_uri", redirectUrl)
        val accountDeletiontUrl = URLUtils.getCloseAccountURL()
        // Passing false lets a valid cached temp token be reused; otherwise a new one is fetched
        // and saved to the database.
        getTempTokenAndOpenAuthorizedSession(context, userData, requestObject, accountDeletiontUrl, callback, false, null)
    }

    private fun getRedirectUrl(context: Context?): String {
        // The redirect carries a state value produced by setAndGetStateForRedirection with -1; a
        // null context throws here through the !! assertion.
        return IAMConfig.getInstance().redirectUrl + "?" + "state=" +
                IAMOAuth2SDK.getInstance(context).setAndGetStateForRedirection(context!!, -1)
    }

    private fun getTempTokenAndOpenAuthorizedSession(mContext: Context?, userData: UserData, requestObject: JSONObject, endPointForWebSession: String, callback: IAMTokenCallback?, shouldForceFetchToken: Boolean, extraParams: HashMap<String, String>? = null) {
        // Network calls must not run on the Android main thread, so from Main the work moves to
        // Dispatchers.IO and only the page opening switches back to Main.
        if (Util.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO) {

                val internalToken = getWebAccessToken(userData.zuid)
                // Example: with force false and a valid cached token, the cached token opens the
                // page with no request; with force true, getTempToken runs with saving set to
                // false.
                if ((Util.isValidToken(internalToken)) && !shouldForceFetchToken) {
                    withContext(Dispatchers.Main) {
                        openAuthorizedWebSession(mContext, endPointForWebSession, IAMToken(internalToken), callback, extraParams)
                    }
                } else {
                    val iamToken = getTempToken(mContext, userData, requestObject, !shouldForceFetchToken)
                    withContext(Dispatchers.Main) {
                        openAuthorizedWebSession(mContext, endPointForWebSession, iamToken, callback, extraParams)
                    }
                }

            }
        } else {
            val internalToken = getWebAccessToken(userData.zuid)
            if ((Util.isValidToken(internalToken)) && !shouldForceFetchToken) {
                openAuthorizedWebSession(mContext, endPointForWebSession, IAMToken(internalToken), callback, extraParams)
            } else {
                val iamToken = getTempToken(mContext, userData, requestObject, !shouldForceFetchToken)
                openAuthorizedWebSession(mContext, endPointForWebSession, iamToken, callback, extraParams)

            }
        }
    }

    private fun getTempTokenAndOpenReAuthAuthorizedSession(mContext: Context?, userData: UserData, requestObject: JSONObject, endPointForWebSession: String, callback: IAMTokenCallback?, actionId: String?) {
        if (Util.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO) {
                // Awaiting the async block right away gives the same result as calling
                // getTempToken directly inside this IO coroutine.
                val iamToken = async { getTempToken(mContext, userData, requestObject, false) }.await()
                withContext(Dispatchers.Main) {
                    openAuthorizedWebSessionReAuth(mContext, endPointForWebSession, actionId, iamToken, callback)
                }
            }


        } else {
            val iamToken = getTempToken(mContext, userData, requestObject, false)
            openAuthorizedWebSessionReAuth(mContext, endPointForWebSession, actionId, iamToken, callback)
        }
    }


    /* Generating URL with temp token and opening it in the chrome tab */
    private fun openAuthorizedWebSession(mContext: Context?, endPoint: String, iamToken: IAMToken, callback: IAMTokenCallback?, extraParams: HashMap<String, String>?) {
        // Only an OK status opens a page; the callback is registered with IAMOAuth2SDKImpl before
        // the tab starts.
        if (IAMErrorCodes.OK == iamToken.status) {
            IAMOAuth2SDKImpl.setTokenCallback(callback)
            val url = URLUtils.getOpenWebPageURL(
                URLUtils.getBaseUrl(mContext, IAMOAuth2SDKImpl.currentUserData),
                iamToken.token,
                endPoint,
                extraParams
            )
            openChromeTab(mContext, url)

        } else {
            callback?.onTokenFetchFailed(iamToken.status)
        }
    }

    /* Generating URL with temp token and opening it in the chrome tab */
    private fun openAuthorizedWebSessionReAuth(mContext: Context?, endPoint: String, actionId: String?, iamToken: IAMToken, callback: IAMTokenCallback?) {
        val extraParams: HashMap<String, String> = HashMap()
        // Every reauthentication URL carries hide_change=true, whatever the outcome of the token
        // request.
        extraParams["hide_change"] = "true"
        if (IAMErrorCodes.OK == iamToken.status) {
            IAMOAuth2SDKImpl.setTokenCallback(callback)
            val url = URLUtils.getOpenReAuthPageURL(
                URLUtils.getBaseUrl(mContext, IAMOAuth2SDKImpl.currentUserData),
                iamToken.token,
                actionId,
                endPoint, extraParams
            )
            openChromeTab(mContext, url)

        } else {
            callback?.onTokenFetchFailed(iamToken.status)
        }
    }

    /*Generating the URL for getting authorized web session*/
    @Throws(JSONException::class)
    fun getAuthorisedWebSession(context: Context?, userData: UserData, url: String, callback: IAMTokenCallback?, webView: WebView?, additionalHttpHeaders: Map<String, String>?) {
        callback?.onTokenFetchInitiated()
        val requestObject = JSONObject()
        // Here redirect_uri is the caller's target URL, not the app's own redirect URL with its
        // state parameter.
        requestObject.put("action", "websession")
        requestObject.put("redirect_uri", url)
        getTempTokenAndGetUrlToOpenAuthorizedSession(context, userData, requestObject, callback, webView, additionalHttpHeaders)
    }

    private fun openChromeTab(mContext: Context?, url: String) {
        val uriIntent = Intent(mContext, ChromeTabActivity::class.java)
        // The tab activity gets the URL, a false state-parameter flag and the configured tab color
        // as extras; NEW_TASK is needed because the context may not be an Activity.
        uriIntent.putExtra("com.zoho.accounts.url", url)
        uriIntent.putExtra("com.zoho.accounts.url.state.parameter", false)
        uriIntent.putExtra("com.zoho.accounts.color", IAMConfig.getInstance().chromeTabColor)
        uriIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ChromeTabUtil().startActivityOfChromeTab(uriIntent, mContext)
    }

    private fun getWebAccessToken(zuid: String): InternalIAMToken? {
        // Cached web temp tokens are stored under token type "TT"; this throws if dbHelper has not
        // been set.
        return IAMOAuth2SDKImpl.dbHelper!!.getToken(zuid, "TT")
    }


    /*Contacting the server for getting temp token*/
    private fun getTempToken(mContext: Context?, userData: UserData, requestObject: JSONObject, shouldSaveTokeToDb: Boolean): IAMToken {
        val url = URLUtils.getTempTokenForPresentingWebPage(URLUtils.getBaseUrl(mContext, IAMOAuth2SDKImpl.currentUserData))
        val requestBody = JSONObject()
        // The action object is nested, e.g.
        // {"token":{"action":"close_account","redirect_uri":"..."}}.
        requestBody.put("token", requestObject)

        val iamOAuth2SDKImpl = IAMOAuth2SDKImpl.getInstance(mContext!!)
        val headerParam = getHeaderForTempToken(mContext, userData)
        // When the header fails validation, no request is sent and invalid_authtoken is returned.
        if (Util.isValidHeader(headerParam)) {
            val request = NetworkingUtil.getInstance(mContext)
            var response = request!!.post(url, requestBody.toString(), headerParam)
            val message = response.response
            // Success needs all four checks: a successful response, a "message" field, no "errors"
            // field, and a status_code other than "500".
            if (response.isSuccess && message.has("message") && !message.has("errors") && "500" != message.optString("status_code")) {
                val tempToken = message.optString("message")
                val calendar = Calendar.getInstance(Locale.ENGLISH)
                // The token is given a four-minute lifetime from now, e.g. fetched at t ms, it
                // expires at t + 240000 ms; the same expiry is saved and returned.
                calendar.add(Calendar.MINUTE, 4)

                if (shouldSaveTokeToDb)
                    iamOAuth2SDKImpl.addWebTempToken(userData.zuid, tempToken, calendar.timeInMillis)

                return IAMToken(InternalIAMToken(tempToken, calendar.timeInMillis, "-1"))
            } else if (message == null) {
                // With no response body, the error code comes from the response, or
                // null_pointer_exception if it has none, and the response's exception is attached
                // as the trace.
                val code = response.iamErrorCodes ?: IAMErrorCodes.null_pointer_exception
                code.setTrace(response.exception)
                return IAMToken(code)
            } else if (message.has("errors") && IAMErrorCodes.invalid_external_url.description == message.optString("message")) {
                val code = IAMErrorCodes.invalid_external_url
                code.setTrace(Throwable("Temp Token not available"))
                return IAMToken(code)
            } else {
                val code = IAMErrorCodes.temp_token_not_available
                code.setTrace(Throwable("Temp Token not available"))
                return IAMToken(code)
            }
        } else {
            val code = IAMErrorCodes.invalid_authtoken
            code.setTrace(Throwable("Invalid header"))
            return IAMToken(code)
        }
    }

    private fun getHeaderForTempToken(mContext: Context?, userData: UserData): Map<String, String> {
        // The header starts from getNewHeader for this user and gains X-Client-Id; entries from
        // Util.getHeaderParam are added last, so they replace any earlier key with the same name.
        val mAuthorizationHeader = IAMOAuth2SDKImpl.getInstance(mContext!!).getNewHeader(userData)
        mAuthorizationHeader["X-Client-Id"] = IAMConfig.getInstance().cid
        mAuthorizationHeader.putAll(Util.getHeaderParam(mContext))
        return mAuthorizationHeader
    }

    /*Generating the URL for getting authorized web session*/
    private fun getTempTokenAndGetUrlToOpenAuthorizedSession(context: Context?, userData: UserData, requestObject: JSONObject, callback: IAMTokenCallback?, webView: WebView?, headers: Map<String, String>?) {
        if (Util.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO) {
                val iamToken = async { getTempToken(context, userData, requestObject, false) }.await()

                withContext(Dispatchers.Main) {
                    openWebSessionUrlWithTempToken(context,iamToken,callback,webView,headers)
                }

            }


        } else {
            val iamToken = getTempToken(context, userData, requestObject, false)
            openWebSessionUrlWithTempToken(context,iamToken,callback,webView,headers)
        }
    }

    private fun openWebSessionUrlWithTempToken(context: Context?, iamToken: IAMToken, callback: IAMTokenCallback?, webView: WebView?, headers: Map<String, String>?) {
        if (IAMErrorCodes.OK == iamToken.status) {
            // Unlike the Chrome tab paths, this one hands the temp token to onTokenFetchComplete
            // before the page is loaded.
            callback?.onTokenFetchComplete(iamToken)
            val urlToOpenInChromeTab = URLUtils.getWebPageUrlWithTempToken(URLUtils.getBaseUrl(context, IAMOAuth2SDKImpl.currentUserData), iamToken.token)
            // Sets shouldShowCustomWebView on the builder returned by getBuilder before the page
            // loads.
            IAMConfig.Builder.getBuilder().shouldShowCustomWebView(true)
            // A supplied WebView loads the URL itself, with the extra headers when given; without
            // one, ChromeTabUtil.launchWebView opens it with -1.
            if (webView != null) {
                if (headers != null) {
                    webView.loadUrl(urlToOpenInChromeTab, headers)
                } else
                    webView.loadUrl(urlToOpenInChromeTab)
            } else
                ChromeTabUtil().launchWebView(context, urlToOpenInChromeTab, -1)
        } else {
            callback?.onTokenFetchFailed(iamToken.status)
        }
    }

}
