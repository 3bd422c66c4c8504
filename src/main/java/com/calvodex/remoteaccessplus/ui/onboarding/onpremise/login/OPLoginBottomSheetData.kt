/*
 * Maps each on-premise login problem to the resource IDs a bottom sheet shows: a title string, an
 * icon drawable, a message string and a button label.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import com.calvodex.remoteaccessplus.R

/**
 * The properties are var and enum constants are shared singletons, so reassigning one changes it
 * for every later use.
 */
enum class OPLoginBottomSheetData(var title: Int, var icon: Int, var message: Int, var btnTitle: Int) {
    DOMAIN_NOT_REACHABLE(
        R.string.onboarding_domain_not_found_title,
        R.drawable.ic_did_you_know,
        R.string.onboarding_domain_not_found_msg,
        R.string.settings_contact_support
    ),
    /**
     * The message reuses a snackbar string rather than an onboarding one.
     */
    VERSION_NOT_SUPPORTED(
        R.string.onboarding_version_not_supported_title,
        R.drawable.ic_did_you_know,
        R.string.snackbar_api_error_version_above_supported,
        R.string.settings_contact_support
    ),
    VERIFY_SERVER_REACH(
        R.string.onboarding_verify_server_details_title,
        R.drawable.ic_did_you_know,
        R.string.onboarding_verify_server_details_msg,
        R.string.settings_contact_support
    ),
    SGS_WARNING(
        R.string.onboarding_sgs_warning_title,
        R.drawable.ic_did_you_know,
        R.string.onboarding_sgs_warning_content,
        R.string.settings_contact_support
    ),
    SGS_MOBILE_APP_DISABLED_ERROR(
        R.string.onboarding_sgs_mobile_app_disabled_error_title,
        R.drawable.ic_did_you_know,
        R.string.onboarding_sgs_mobile_app_disabled_error_msg,
        R.string.settings_contact_support
    ),
    /**
     * The title and message come from the redirection dialog strings, and every case shares one
     * icon and the support button label.
     */
    RAP_NOT_INSTALLED(
        R.string.redirection_dialog_title,
        R.drawable.ic_did_you_know,
        R.string.redirection_dialog_content,
        R.string.settings_contact_support
    )
}
