/*
 * String constants for the extra-authentication flow: the mandate dialog being shown, device lock
 * or device settings being opened, and success or failure.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object AdditionalAuthEvents {

    const val AUTH_MANDATE_DIALOG_SHOWN = "Auth_Mandate_Dialog_Shown"

    const val DEVICE_LOCK_SETTINGS_OPENED = "Device_Lock_Settings_Opened"
    const val DEVICE_SETTINGS_OPENED = "Device_Settings_Opened"

    const val ADDITIONAL_AUTH_SUCCESS = "Additional_Auth_Success"
    const val ADDITIONAL_AUTH_FAILED = "Additional_Auth_Failed"
}
