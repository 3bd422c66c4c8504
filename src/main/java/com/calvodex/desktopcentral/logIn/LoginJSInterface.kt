package com.calvodex.desktopcentral.logIn

import android.app.Activity
import android.content.Intent
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.zanalytics.ZAEvents
import org.json.JSONException
import org.json.JSONObject
import kotlin.Throws

class LoginJSInterface(private val activity: Activity, private val listener  : LoginWebInterfaceListener) {


    /**
     * Called by the web login page once authentication is done. responseJSONStr carries the "authToken"
     * and the "authType"; an empty response or a missing token is reported as a login failure.
     */

    @Throws(JSONException::class)
    @android.webkit.JavascriptInterface
    fun onAuthSuccess(responseJSONStr: String) {
        if (responseJSONStr.isNotEmpty()) {
            // Malformed JSON throws JSONException here and is passed to the caller, not reported
            // through onLoginFailure.
            val thread = JSONObject(responseJSONStr)
            // optString returns an empty string for a missing key, so an absent token is treated
            // the same as an empty one.
            if (!thread.optString("authToken").isNullOrEmpty()) {
                // The authType comparison is case-sensitive; any other value still logs in but
                // records no tracking event.
                if(thread.optString("authType") == "Normal"){
                    TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_Normal_Login_Success)

                }
                if(thread.optString("authType") == "SAML"){
                    TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_SAML_Login_Success)
                }
                listener.onLoginSuccess(
                        thread.optString("authToken")
                )
            } else {
                listener.onLoginFailure()
            }
        } else {
            listener.onLoginFailure()
        }
    }

    /**
     * Called when the user presses the settings icon; opens the server settings screen and closes the current activity.
     * @see ServerSettingsActivity
     */
    @android.webkit.JavascriptInterface
    fun onSettingsIconPressed() {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_OnSettingsIconPressed)
        val intent = Intent(activity,ServerSettingsActivity::class.java)
        activity.startActivity(intent)
        // The activity is finished so that going back from the settings screen does not return to
        // this login page.
        activity.finish()

    }

    /**
     * This method is called in the webView to get the mobile app details
     */
    @Throws(JSONException::class)
    @android.webkit.JavascriptInterface
    fun getDataFromMobApp(): String {
            // Returns whatever the listener builds, unchanged.
            return listener.passMobAppDetailsToWebView()

    }

    @android.webkit.JavascriptInterface
    fun onSamlLoginClicked()
    {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_OnSamlLoginClicked)
    }


    @android.webkit.JavascriptInterface
    fun onLoginBtnClicked()
    {
        TrackingService.addEvent(ZAEvents.Login_tracking.Login_WebView_onLoginBtnClicked)

    }

}
