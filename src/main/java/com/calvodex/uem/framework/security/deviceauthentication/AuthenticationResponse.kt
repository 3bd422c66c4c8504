/*
 * Callback pair through which the authentication flow reports success or an error.
 */
package com.calvodex.uem.framework.security.deviceauthentication

import com.calvodex.uem.framework.security.deviceauthentication.data.AuthErrorHandler

interface AuthenticationResponse {
    fun authSuccess()

    fun authFailure(authErrorHandler: AuthErrorHandler)
}
