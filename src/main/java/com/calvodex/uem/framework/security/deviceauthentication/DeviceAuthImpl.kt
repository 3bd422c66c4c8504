/*
 * Chooses which device authentication to run and starts it. checkIfDeviceLockIsPresent has to run
 * first: it tests for a secure keyguard and stores the chosen mode under a fixed preference key.
 * launchDeviceAuthFlow reads that key back and opens the biometric prompt, opens the passcode
 * prompt, or reports that no authentication exists. The passcode path receives no response object
 * here; its outcome is reported by DeviceLockAuthenticator's handlers using the response that
 * showAuthenticationPrompt stored.
 */
package com.calvodex.uem.framework.security.deviceauthentication

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context

import androidx.biometric.BiometricManager

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.biometric.BiometricAuth
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.DEVICE_LOCK_ENABLED
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.FINGERPRINT_ENABLED
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.NO_AUTH_TYPE_FOUND
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthPromptDetails
import com.calvodex.uem.framework.security.deviceauthentication.devicecredential.DeviceLock
import com.calvodex.uem.framework.storage.PersistenceHelper

object DeviceAuthImpl {

    private fun getKeyguardManager(context: Context): KeyguardManager {
        return context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }

    /**
     * When the device has no secure lock, this returns false without writing anything, so a mode
     * stored by an earlier call stays in place.
     */
    fun checkIfDeviceLockIsPresent(context: Context, persistenceHelper: PersistenceHelper): Boolean {
        LogMaster.debug("UEMMOBILEFW", "InCheckIfDeviceLockIsPresent")
        val keyguardManager = getKeyguardManager(context)
        // isDeviceSecure is true when a PIN, pattern or password protects the device.
        return if (keyguardManager.isDeviceSecure) {
            // Strong biometrics available selects FINGERPRINT_ENABLED, otherwise DEVICE_LOCK_ENABLED.
            // launchDeviceAuthFlow later reads this persisted value.
            if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS
            ) {
                LogMaster.debug(
                    "UEMMOBILEFW",
                    "InCheckIfDeviceLockIsPresent::FingerPrintEnabled"
                )
                setDeviceLockMode(FINGERPRINT_ENABLED, persistenceHelper)
            } else {
                LogMaster.debug(
                    "UEMMOBILEFW",
                    "InCheckIfDeviceLockIsPresent::DeviceLockEnabled::SDK>M"
                )
                setDeviceLockMode(DEVICE_LOCK_ENABLED, persistenceHelper)
            }
            true
        } else {
            LogMaster.debug(
                "UEMMOBILEFW",
                "InCheckIfDeviceLockIsPresent::DeviceLockDisabled"
            )
            false
        }
    }

    private fun setDeviceLockMode(deviceLockMode: Int, persistenceHelper: PersistenceHelper) {
        // launchDeviceAuthFlow reads the same key, so both must change together.
        persistenceHelper.putInt("com.calvodex.uem.framework.auth_type", deviceLockMode)
    }

    fun launchDeviceAuthFlow(
        context: Context,
        authResponse: AuthenticationResponse,
        authPromptDetails: AuthPromptDetails,
        persistenceHelper: PersistenceHelper
    ) {
        LogMaster.debug("UEMMOBILEFW", "InLaunchDeviceAuthFlow")
        // NO_AUTH_TYPE_FOUND is the default when no mode was ever stored, matching NO_AUTH_FOUND's
        // code. Any other stored value matches no branch, so no callback fires.
        val deviceAuthType = persistenceHelper.getInt("com.calvodex.uem.framework.auth_type", NO_AUTH_TYPE_FOUND)
        when (deviceAuthType) {
            FINGERPRINT_ENABLED -> {
                openFingerprintAuthentication(context, authResponse, authPromptDetails)
            }
            DEVICE_LOCK_ENABLED -> {
                // authResponse is not passed on; the passcode result must come back through
                // DeviceLockAuthenticator.handleDeviceAuthenticationResponse.
                openDeviceLockAuthentication(context, authPromptDetails)
            }
            NO_AUTH_TYPE_FOUND -> {
                LogMaster.debug("UEMMOBILEFW", "InLaunchDeviceAuthFlow::NoAuthFound")
                authResponse.authFailure(DeviceLockAuthenticator.NO_AUTH_FOUND)
            }
        }
    }

    private fun openFingerprintAuthentication(context: Context, authResponse: AuthenticationResponse, authPromptDetails: AuthPromptDetails) {
        LogMaster.debug("UEMMOBILEFW", "InLaunchDeviceAuthFlow::FingerPrintPromptOpening")
        // A new BiometricAuth is made on each launch and gets the response object directly.
        val biometricAuth = BiometricAuth()
        biometricAuth.callAdditionalAuth(context, authResponse, authPromptDetails)
    }

    private fun openDeviceLockAuthentication(context: Context, authPromptDetails: AuthPromptDetails) {
        LogMaster.debug("UEMMOBILEFW", "InLaunchDeviceAuthFlow::DeviceLockPromptOpening")
        val deviceLock = DeviceLock()
        // The cast throws ClassCastException unless context is an Activity, so this path needs an
        // Activity context, unlike the fingerprint path.
        deviceLock.promptDevicePasscode(context as Activity, authPromptDetails)
    }

}
