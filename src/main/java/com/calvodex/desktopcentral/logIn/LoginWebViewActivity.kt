/*
 * Hosts the sign-in page of the configured server in a WebView and finishes the login natively
 * once that page reports a result. The page is loaded from the connection mode, server name and
 * port stored in shared preferences. It reports back through a JavaScript bridge wired to the
 * listener from onAuthenticationResponse. On success the stored auth token drives a user-metadata
 * request, then a server-info call, then the MSP check, then LoginActionHandler.login. Every
 * failure path hides the loading overlay, and most also invalidate the token and end the activity
 * through onLoginError.
 */
package com.calvodex.desktopcentral.logIn

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Data.LogIn.doServerInfoApiCall
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.msp.MSPRedirectionWorkflow
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.security.KeyStore

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import org.json.JSONObject

class LoginWebViewActivity : AppCompatActivity() {

    /**
     * Views are looked up in onCreate, so they stay null until then, and every use goes through
     * safe calls.
     */
    var progressBar: ProgressBar? = null
    var loginWebView: WebView? = null
    var snackbarLayout: View? = null
    private val errorMsgBuilder = ErrorMessageBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_web_view)

        progressBar = findViewById(R.id.signIn_progressBar)
        snackbarLayout = findViewById(R.id.snackbar_view)
        loginWebView = findViewById(R.id.loginWebView)
        errorMsgBuilder.setDisplaySnackBarView(snackbarLayout)

        // The confirmation snackbar is shown only when the launching intent carries the flag as
        // true.
        if (intent.extras != null && intent.extras?.getBoolean("server_settings_saved_success") == true) {
            errorMsgBuilder.buildSnackBar(getString(R.string.dc_mobileapp_server_settings_saved_success), ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green), -1, -1, snackbarLayout)
            // getExtras() returns a copy, so the flag is cleared on the intent itself
            intent.putExtra("server_settings_saved_success", false)
        }

        // get data from sharedpref for server connection
        val sharedPreferences = this.getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
        // A missing connection mode falls back to https, while a missing server name or port
        // becomes an empty string and ends up empty in the login URL.
        val sharedPrefConnectionMode = sharedPreferences.getString(getString(R.string.connection_mode), "https") ?: "https"
        val serverName = sharedPreferences.getString(getString(R.string.server_name), "") ?: ""
        val portNumber = sharedPreferences.getString(getString(R.string.port_number), "") ?: ""

        // JavaScript must be on for the login page and for the bridge registered below.
        loginWebView?.settings?.javaScriptEnabled = true
        loginWebView?.webViewClient = object : WebViewClient() {
            // The connection goes ahead only when a default-keystore X509 trust manager accepts
            // the certificate the WebView presented; a rejected check or any setup exception
            // cancels the load.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                error?.let {
                    val sslCertificate = it.certificate
                    sslCertificate?.let {
                        try {
                            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                            tmf.init(null as KeyStore?)
                            for (trustManager in tmf.trustManagers) {
                                if (trustManager is X509TrustManager) {
                                    try {
                                        trustManager.checkServerTrusted(arrayOf(sslCertificate.x509Certificate), "generic")
                                        handler?.proceed()
                                        // The loop stops at the first trust manager that accepts,
                                        // so proceed is called at most once.
                                        break
                                    } catch (e: Exception) {
                                        handler?.cancel()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("TAG", "verify cert fail", e)
                            handler?.cancel()
                        }
                    }
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                val additionalLoginProperties = HashMap<String, String>()
                additionalLoginProperties["error_string"] = error?.toString() ?: "Unknown Error"
                additionalLoginProperties["error_code"] = error?.errorCode.toString()
                additionalLoginProperties["error_desc"] = error?.description.toString()
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Error)
                super.onReceivedError(view, request, error)
            }

            // The progress bar is shown from page start to page finish, and a tracking event is
            // recorded at each end.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar?.isVisible = true
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Started)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar?.isVisible = false
                TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Page_Load_Finished)
                super.onPageFinished(view, url)
            }
        }

        // Page scripts reach LoginJSInterface under the name UEMAndroidApp, and it passes the
        // login outcome to the listener built by onAuthenticationResponse.
        loginWebView?.addJavascriptInterface(LoginJSInterface(this, onAuthenticationResponse()), "UEMAndroidApp")
        // This static switch turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false)

        // Example: a stored port of "" makes the authority end in a bare colon before
        // /client#/login.
        val loginUrl = "$sharedPrefConnectionMode://$serverName:$portNumber/client#/login"
        loginWebView?.loadUrl(loginUrl)
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Load_Url)
    }

    /**
     * Success runs the token through a user-metadata request, a server-info call and the MSP check
     * in that order, and each step starts only from the previous step's success callback.
     */
    private fun onAuthenticationResponse() = object : LoginWebInterfaceListener {

        override fun onLoginSuccess(authToken: String) {

            showLoadingIndicator()

            // The token is stored before the request, and each error branch of that request later
            // invalidates it again.
            LoginActionHandler.setOnPremiseAuthToken(this@LoginWebViewActivity, authToken)
            NetworkConnection.getInstance(this@LoginWebViewActivity).sendEmberRequest(object : API {
                override fun success(json: JSONObject) {

                    val authResponse = NewAuthResponse()
                    authResponse.parseJSON(json)

                    // JSONObject.isNull is true for both a missing key and a JSON null, so either
                    // case stores "Local Authentication" as the domain.
                    val domainName: String = if (json.isNull("domainName")) "Local Authentication" else {
                        json.optString("domainName")
                    }

                    SharedPrefHelper.putString(this@LoginWebViewActivity, R.string.domain, domainName)

                    // On server-info failure, the stored server data and token are both dropped
                    // before the error is shown.
                    doServerInfoApiCall(
                        application,
                        {
                            doMSPCheckAndProceedLogin(authResponse, it.isMsp)
                        },
                        {
                            stopLoadingIndicator()
                            ServerData.removeServerData(this@LoginWebViewActivity)
                            LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity)
                            onLoginError(it)
                        }
                    )
                }

                override fun error(errorObject: ErrorObject) {

                    stopLoadingIndicator()
                    LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity)
                    onLoginError(errorObject)
                }

            }, "emsapi/uac/userMeta", HashMap<String, String>(), true, false)
        }

        override fun onLoginFailure() {

            stopLoadingIndicator()
            onLoginError(ErrorObject.UNKNOWN_ERROR)
        }

        // The result is a JSON string for the page, e.g.
        // {"osType":"Android","deviceID":<ANDROID_ID>,"deviceModel":"<manufacturer> <model>
        // <brand> <product>"}.
        override fun passMobAppDetailsToWebView(): String {

            val android_id = Settings.Secure.getString(this@LoginWebViewActivity.contentResolver, Settings.Secure.ANDROID_ID)
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.BRAND} ${Build.PRODUCT}"
            val jsonObj = JSONObject()
            jsonObj.put("osType", "Android")
            jsonObj.put("deviceID", android_id)
            jsonObj.put("deviceModel", deviceName)
            return jsonObj.toString()
        }
    }

    /**
     * snackbarLayout!! throws if the view was not found. When the MSP check rejects, the overlay
     * is removed and the token invalidated, but the activity stays open.
     */
    internal fun doMSPCheckAndProceedLogin(authResponse: NewAuthResponse, isMSP: Boolean) {

        MSPRedirectionWorkflow.checkMspRedirection(
            this@LoginWebViewActivity,
            isMSP,
            snackbarLayout!!,
            {
                LoginActionHandler.login(
                    this@LoginWebViewActivity,
                    authResponse.userData.userName,
                    authResponse.userData.email,
                    authResponse.readPermissionList,
                    authResponse.writePermissionList,
                    authResponse.adminPermissionList,
                    authResponse.userData.userId,
                    object : LoginWorkflowListener {
                        // The activity closes only once LoginActionHandler reports the whole login
                        // flow complete.
                        override fun onLoginFlowCompleted() {
                            stopLoadingIndicator()
                            finish()
                        }
                    })
            },
            {
                stopLoadingIndicator()
                LoginActionHandler.invalidateOnPremiseAuthToken(this@LoginWebViewActivity)
            }
        )
    }

    /**
     * No-internet and unreachable-server errors get a red snackbar with their own message, and all
     * other errors go to snackBarBuilder. In both cases the activity then finishes.
     */
    internal fun onLoginError(errorObject: ErrorObject) {

        if (errorObject == ErrorObject.UNABLE_TO_REACH || errorObject == ErrorObject.NO_INTERNET_CONNECTION) {

            val errorMsgStringId = if (errorObject == ErrorObject.NO_INTERNET_CONNECTION)
                R.string.dc_mobileapp_common_no_internet_error
            else
                R.string.dc_mobileapp_common_unable_to_reach_server

            errorMsgBuilder.buildSnackBar(getString(errorMsgStringId), ContextCompat.getColor(this, R.color.red), -1, -1, snackbarLayout)
        } else {
            errorMsgBuilder.snackBarBuilder(errorObject)
        }

        finish()
    }

    /**
     * The WebView is dimmed to 20% opacity and its touch listener consumes every event, so the
     * page cannot be used while the native login runs. runOnUiThread lets bridge and network
     * callbacks call this from any thread.
     */
    private fun showLoadingIndicator() = runOnUiThread {
        loginWebView?.animate()?.alpha(0.2f)?.start()
        progressBar?.visibility = View.VISIBLE
        loginWebView?.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Touches are handed back to the view's own onTouchEvent, which undoes the blocking listener
     * from showLoadingIndicator.
     */
    internal fun stopLoadingIndicator() = runOnUiThread {
        loginWebView?.setOnTouchListener { view, event ->
            view.onTouchEvent(event)
        }
        loginWebView?.animate()?.alpha(1f)?.start()
        progressBar?.visibility = View.GONE
    }

    /**
     * Cookies and cached data are wiped on exit, so the next login page starts without an earlier
     * session.
     */
    override fun onDestroy() {
        super.onDestroy()

        removeAllCookieAndCache()
    }

    private fun removeAllCookieAndCache() {

        var cookieManager: CookieManager? = null
        // From API 22 CookieManager can remove cookies and flush on its own; older versions need
        // CookieSyncManager started around the removal and synced afterwards.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }

        // The WebView's cache, form data, history and SSL decisions are cleared as well.
        loginWebView?.clearCache(true)
        loginWebView?.clearFormData()
        loginWebView?.clearHistory()
        loginWebView?.clearSslPreferences()
    }
}
