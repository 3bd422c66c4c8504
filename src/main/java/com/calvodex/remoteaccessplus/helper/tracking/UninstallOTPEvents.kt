package com.calvodex.remoteaccessplus.helper.tracking

/**
 * An object class to hold the Uninstall OTP Events
 */
object UninstallOTPEvents {

    /**
     * Constant having OTP Fetched Success
     */
    const val OTP_FETCH_SUCCESS = "Otp_Fetch_Success"

    /**
     * Constant having OTP Fetched Failed
     */
    const val OTP_FETCH_FAILED = "Otp_Fetch_Failed"

    /**
     * Constant having OTP Fetched Success from Settings Screen
     */
    const val OTP_FETCHED_FROM_SETTINGS = "Otp_Fetched_From_Settings"

    /**
     * Constant having OTP is fetched from Device List/ Details Screen
     */
    const val OTP_FETCHED_FROM_DEVICES = "Otp_Fetched_From_Devices"

    /**
     * Constant having share OTP is clicked
     */
    const val OTP_SHARE_CLICKED = "Otp_Share_Clicked"

}
