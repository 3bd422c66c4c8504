/*
 * Holds the application reference and a demo-mode flag for IAM setup; initIamSdk must run before
 * applicationContext is read.
 */
package com.zoho.assist.network.iam

import android.app.Application

internal object IamUtils {
    private val isDemoMode = false
    lateinit var applicationContext: Application
    const val INVALID_OAUTHTOKEN = "INVALID_OAUTHTOKEN"

   fun initIamSdk(
        context: Application, scopes: String = "", showLogs: Boolean = true
    ) {
        applicationContext = context
        var scopesUpdate = scopes
        // A non-blank scopes value is appended after a fixed list of assist scopes; a blank one is
        // kept as given.
        if (scopes.isNotBlank()) {
            scopesUpdate =
                "ZohoAssist.assistapi.ALL,ZohoAssist.contactapi.READ,ZohoAssist.contactapi.CREATE,ZohoAssist.contactapi.DELETE,ZohoAssist.unattended.deployment.READ,ZohoAssist.unattended.deployment.CREATE,ZohoAssist.userapi.READ,$scopes"
        }


    }

    fun isDemoMode(): Boolean {
        return isDemoMode
    }
}
