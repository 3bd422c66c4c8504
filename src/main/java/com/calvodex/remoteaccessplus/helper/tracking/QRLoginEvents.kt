package com.calvodex.remoteaccessplus.helper.tracking

/**
 * Each step has a success and a failed value, except the final login step, which has only success.
 */
object QRLoginEvents {

    // User_Meta_Fetch
    const val USER_META_FETCH_SUCCESS = "User_Meta_Fetch_Success"
    const val USER_META_FETCH_FAILED = "User_Meta_Fetch_Failed"

    // QR_Login
    const val QR_TEMP_TOKEN_REGISTRATION_SUCCESS = "QR_Temp_Token_Registration_Success"
    const val QR_TEMP_TOKEN_REGISTRATION_FAILED = "QR_Temp_Token_Registration_Failed"

    const val QR_PARSING_SUCCESS = "QR_Parsing_Success"
    const val QR_PARSING_FAILED = "QR_Parsing_Failed"

    /**
     * Only a success value exists for this step.
     */
    const val QR_LOGIN_SUCCESS = "QR_Login_Success"
}
