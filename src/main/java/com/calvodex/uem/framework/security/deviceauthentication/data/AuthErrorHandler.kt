/*
 * Pairs a failure code with its message, defaulting to 0 and "Unknown Error".
 */
package com.calvodex.uem.framework.security.deviceauthentication.data

data class AuthErrorHandler(
        val errorCode : Int = 0,
        val errorMsg : String  = "Unknown Error"
)
