package com.calvodex.remoteaccessplus.helper.tracking

/**
 * String constants pairing enabled and disabled states for web console, mobile app and external
 * API access.
 */
object SGSEvents {

    const val WEB_CONSOLE_ENABLED = "Web_Console_Enabled"
    const val WEB_CONSOLE_DISABLED = "Web_Console_Disabled"
    const val MOBILE_APP_ENABLED = "Mobile_App_Enabled"
    const val MOBILE_APP_DISABLED = "Mobile_App_Disabled"
    const val EXTERNAL_API_ENABLED = "External_API_Enabled"
    const val EXTERNAL_API_DISABLED = "External_API_Disabled"
}
