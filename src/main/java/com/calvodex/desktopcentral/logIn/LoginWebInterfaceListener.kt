/*
 * Callbacks that LoginJSInterface uses to fetch app details for the page and report login results.
 */
package com.calvodex.desktopcentral.logIn

import org.json.JSONException
import kotlin.Throws

interface LoginWebInterfaceListener {

    @Throws(JSONException::class)
    fun passMobAppDetailsToWebView():String

    /**
     * Receives only a non-empty token; an empty response or a missing token goes to onLoginFailure
     * instead.
     */
    fun onLoginSuccess(authToken : String)

    fun onLoginFailure()
}
