/*
 * Event names for a user's license kind: trial, free, professional, standard, and an unknown name
 * used when no type matches.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object UserLicenseTrackingEvents {

    const val TRIAL_LICENSE_USER = "Trial_License_User"

    const val FREE_LICENSE_USER = "Free_License_User"

    const val PROFESSIONAL_LICENSE_USER = "Professional_License_User"

    const val STANDARD_LICENSE_USER = "Standard_License_User"

    const val UNKNOWN_LICENSE = "Unknown_License"
}
