/*
 * Receives login failure text or a success token, and supplies the app-details string a login page
 * requests.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.saml

import org.json.JSONException

interface WebLoginListener {
    fun onLoginFailure(errorMsg : String)
    fun onLoginSuccess(authToken : String)
    @Throws(JSONException::class)
    fun passMobAppDetailsToWebView() : String
}
