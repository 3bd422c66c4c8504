/*
 * Holds the utm_campaign values that TrackInstallReferrer matches, one group per build flavor,
 * plus the two utm_source values that choose between the "cloud", "op" and generic event variants.
 */
package com.calvodex.desktopcentral.Common.tracking

object TrackInstallConstants {
    // PMP and RAP referrer constants
    const val MOBAPP_QR = "mobileapp_qr"
    const val FEATURE_STORE_QR = "feature_qr"
    const val MENUBAR_QR = "menubar_qr"
    const val FEATURE_STORE_ICON = "feature_store_icon"
    const val MOBAPP_ICON = "mobileapp_icon"
    const val MENUBAR_ICON = "menubar_icon"

    // DC referrer constants
    const val DC_MOBAPP_QR = "pro_mobapp_qr"
    const val DC_FEATURE_STORE_QR = "dcapppage_qr"
    const val DC_MENUBAR_QR = "pro_userinfo_qr"
    const val DC_FEATURE_STORE_ICON = "dcapppage_storeicon"
    const val DC_MOBAPP_ICON = "pro_mobapp_storeicon"
    const val DC_MENUBAR_ICON = "pro_userinfo_storeicon"
    const val DC_DLOAD_ICON = "dcdload_storeicon"
    const val DC_TRIALOP_ICON = "dctrialop_storeicon"
    const val DC_APPPAGE_REF = "dcapppage_textref"

    //DCMSP referrer constants
    const val DC_MSP_MOBAPP_ICON = "pro_mobapp_icon"
    /**
     * DCMSP matching also accepts DC_MOBAPP_QR, DC_MENUBAR_ICON and DC_MENUBAR_QR from the DC
     * group.
     */
    const val DC_MSP_FEATURE_STORE_ICON = "dcmsp_feature_storeicon"
    const val DC_MSP_FEATURE_STORE_QR = "dcmsp_feature_qr"

    /**
     * Compared with utm_source; any other source value selects the generic event carrying Source
     * and Referral Place.
     */
    const val OP_REFERRER_SOURCE = "op"
    const val CLOUD_REFERRER_SOURCE = "cloud"

}
