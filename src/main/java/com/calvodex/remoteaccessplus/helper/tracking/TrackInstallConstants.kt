package com.calvodex.remoteaccessplus.helper.tracking

/**
 * Class to hold track install constants
 */
object TrackInstallConstants {

    /**
     * Parameter which denotes the referrer source.
     * Used for parsing the fetched referrer to check the traffic source .
     */
    const val OP_REFERRER_SOURCE = "op"

    /** Op web console */
    const val OP_WEB_CONSOLE = "op_web_console"

    /** Op mobile qr */
    const val MOB_APP_QR = "mobileapp_qr"

    /** op mobile app icon */
    const val MOB_APP_ICON = "mobileapp_icon"

    /** op menu bar qr */
    const val MENU_BAR_QR = "menubar_qr"

    /** op menu bar icon */
    const val MENU_BAR_ICON = "menubar_icon"

    /**
     * Value of utm_source for cloud installs. trackReferrerSource compares it with exact,
     * case-sensitive equality, the same way as OP_REFERRER_SOURCE.
     */
    const val CLOUD_REFERRER_SOURCE = "cloud"

    /** cloud web console */
    const val CLOUD_WEB_CONSOLE = "cloud_web_console"

    /** feature store qr */
    const val FEATURE_STORE_QR = "feature_qr"

    /** feature store icon */
    const val FEATURE_STORE_ICON = "feature_store_icon"
}
