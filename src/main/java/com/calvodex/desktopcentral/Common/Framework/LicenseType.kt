/*
 * Reads the server license type from shared preferences and checks it against single-letter codes
 * for free and trial users.
 */
package com.calvodex.desktopcentral.Common.Framework

import android.content.Context
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.remoteaccessplus.R

object LicenseType {
    private const val REGISTERED = "R"
    private const val TRIAL = "T"
    private val FREE = "F"

    fun isFreeUser(context: Context): Boolean {
        // A missing value defaults to an empty string, so the check returns false; only the exact
        // string "F" matches.
        val licenseType: String?=
            SharedPrefHelper.getInstance(context).getString(context.getString(R.string.server_license_type), "")
        return licenseType == FREE
    }

    fun isTrialUser(context: Context): Boolean {
        val licenseType: String?=
            SharedPrefHelper.getInstance(context).getString(context.getString(R.string.server_license_type), "")
        // Only the exact string "T" counts as a trial user.
        return licenseType == TRIAL
    }
}
