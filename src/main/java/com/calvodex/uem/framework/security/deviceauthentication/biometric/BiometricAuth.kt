/*
 * Runs one device authentication through the AndroidX BiometricPrompt, accepting strong or weak
 * biometrics or the device PIN, pattern or password, and passes the outcome to an
 * AuthenticationResponse. callAdditionalAuth stores the context, clears isAuthInit, builds a fresh
 * prompt bound to a new callback, and shows it. The callback reports success or failure. The flag
 * then keeps later error callbacks of the same attempt from reporting again.
 */
package com.calvodex.uem.framework.security.deviceauthentication.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.AuthenticationResponse
import com.calvodex.uem.framework.security.deviceauthentication.DeviceLockAuthenticator
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.BIOMETRIC_ERROR
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthErrorHandler
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthPromptDetails
import java.util.concurrent.Executor

/** To initialize and authenticate the required authenticators (see [BiometricManager.Authenticators]) **/
class BiometricAuth internal constructor() {

    /**
     * Rebuilt on every callAdditionalAuth call; onAuthenticationFailed uses it to cancel the
     * prompt that is running.
     */
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Set by callAdditionalAuth before initiateAuth reads it. It must be a FragmentActivity, or
     * building the prompt throws ClassCastException.
     */
    private var context: Context? = null
    /**
     * False until the current attempt reports; once true, onAuthenticationError stays silent until
     * callAdditionalAuth resets it.
     */
    private var isAuthInit: Boolean = false

    private fun initiateAuth(authResponse: AuthenticationResponse) {
        // Callbacks are delivered on the main thread of this context.
        val executor: Executor = ContextCompat.getMainExecutor(context!!)
        val mBioAuth = object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                if (!isAuthInit) {
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED)  // User denied for authentication
                    {
                        // ERROR_USER_CANCELED is reported as USER_DENIED_ERROR; every other
                        // code is wrapped with its message as BIOMETRIC_ERROR.
                        authResponse.authFailure(DeviceLockAuthenticator.USER_DENIED_ERROR)
                        LogMaster.debug(
                            "UEMMOBILEFW",
                            "InBiometricAuth::InInitiateAuth::AuthenticationFailed"
                        )
                    } else {
                        authResponse.authFailure(AuthErrorHandler(BIOMETRIC_ERROR, errString.toString()))
                        LogMaster.debug(
                            "UEMMOBILEFW",
                            "InBiometricAuth::InInitiateAuth::AuthenticationFailed"
                        )
                    }
                }
                // Set even after a report, so a second error in the same attempt is not reported
                // twice.
                isAuthInit = true
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                LogMaster.debug("UEMMOBILEFW", "InBiometricAuth::AuthenticationSuccess")
                authResponse.authSuccess()
                isAuthInit = true
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                LogMaster.debug("UEMMOBILEFW", "InBiometricAuth::AuthenticationFailed")
                // A single rejected biometric ends the whole attempt instead of letting the user
                // retry. The flag is set before reporting, so an error that follows the cancel is
                // swallowed.
                biometricPrompt!!.cancelAuthentication()
                isAuthInit = true
                authResponse.authFailure(AuthErrorHandler(BIOMETRIC_ERROR, "Authentication Failed"))
            }
        }
        biometricPrompt = BiometricPrompt(context as FragmentActivity, executor, mBioAuth)
    }

    fun callAdditionalAuth(
            context: Context,
            authResponse: AuthenticationResponse,
            authPromptDetails: AuthPromptDetails
    ) {
        LogMaster.debug("UEMMOBILEFW", "InCallAdditionalAuth")
        this.context = context
        // Reset so that this attempt's first error is reported even if an earlier attempt has
        // already ended.
        isAuthInit = false
        initiateAuth(authResponse)
        // Allowing DEVICE_CREDENTIAL lets the user fall back to a PIN, pattern or password, and no
        // confirmation tap is needed after a passive biometric match.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(authPromptDetails.title)
                .setDescription(authPromptDetails.description)
                .setDeviceCredentialAllowed(true)
                .setAllowedAuthenticators(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                                BiometricManager.Authenticators.BIOMETRIC_WEAK or
                                BiometricManager.Authenticators.DEVICE_CREDENTIAL
                )
                .setConfirmationRequired(false)
                .build()
        // Non-null here because initiateAuth has just assigned it.
        biometricPrompt!!.authenticate(promptInfo)
    }

}
