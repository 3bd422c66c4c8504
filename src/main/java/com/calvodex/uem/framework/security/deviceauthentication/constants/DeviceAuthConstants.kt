package com.calvodex.uem.framework.security.deviceauthentication.constants

/**
 * The preference keys, the messages and RESULT_CODE are not read in the code shown here.
 */
internal object DeviceAuthConstants {
    const val AUTH_SHARED_PREF_KEY = "com.calvodex.uem.framework.auth_key"
    const val DEVICE_AUTH_TYPE_PREF_KEY = "com.calvodex.uem.framework.auth_type"
    const val NO_AUTH_TYPE_FOUND = 109
    const val NO_AUTH_TYPE_FOUND_MSG = "No Authentication Found"
    const val BIOMETRIC_ERROR = 140
    const val DEVICE_LOCK_ENABLED = 179
    const val FINGERPRINT_ENABLED = 139
    const val USER_DENIED = -103
    const val USER_DENIED_MSG = "User Denied"
    /**
     * Same value as Activity.RESULT_OK.
     */
    const val RESULT_CODE = -1
    const val REQUEST_PWD_PROMPT = 129
}
