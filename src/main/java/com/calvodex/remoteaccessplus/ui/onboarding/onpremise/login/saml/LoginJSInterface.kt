/*
 * Exposes methods to JavaScript in a login WebView. Page events are recorded with TrackingService
 * under the Login_Tracking category. An authentication result goes to a WebLoginListener as
 * success with its token, or as failure with the raw text. The settings action pops the fragment
 * back stack, and getDataFromMobApp returns the listener's string to the page.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.saml

import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentManager

import com.calvodex.uem.framework.apptics.event_tracker.TrackingService

import org.json.JSONException
import org.json.JSONObject

class LoginJSInterface(
    private val fragmentManager: FragmentManager,
    private val listener: WebLoginListener
) {

    @JavascriptInterface
    fun onSettingsIconPressed() {
        TrackingService.addEvent("Login_Tracking","Login_WebView_OnSettingsIconPressed")
        fragmentManager.popBackStack()
    }


    @Throws(JSONException::class)
    @JavascriptInterface
    fun onAuthSuccess(responseJSONStr: String) {
        // An empty string, or a JSON object without a non-empty authToken, reports failure with
        // the raw string; text that is not a JSON object throws JSONException from the constructor
        // instead.
        if (responseJSONStr.isNotEmpty()) {
            val responseJSON = JSONObject(responseJSONStr)
            val authToken = responseJSON.optString("authToken")
            if (authToken == null || authToken.isEmpty()) {
                listener.onLoginFailure(responseJSONStr)
            } else {
                TrackingService.addEvent(
                    "Login_Tracking",
                    "OP_Auth_Api_Success"
                )

                val token = responseJSON.optString("authToken")

                val authType = responseJSON.optString("authType")

                // authType only chooses the extra tracking event; any other value, or none, still
                // counts as success.
                if (authType == "Normal") {
                    TrackingService.addEvent("Login_Tracking", "Login_WebView_Normal_Login_Success")
                }

                if (authType == "SAML") {
                    TrackingService.addEvent("Login_Tracking", "Login_WebView_SAML_Login_Success")
                }

                listener.onLoginSuccess(token)
            }
            return
        }
        listener.onLoginFailure(responseJSONStr)
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun getDataFromMobApp(): String {
        return listener.passMobAppDetailsToWebView()
    }

    @JavascriptInterface
    fun onSamlLoginClicked(){
        TrackingService.addEvent("Login_Tracking", "Login_WebView_OnSamlLoginClicked")
    }

    @JavascriptInterface
    fun onLoginBtnClicked(){
        TrackingService.addEvent("Login_Tracking", "Login_WebView_onLoginBtnClicked")
    }
}
