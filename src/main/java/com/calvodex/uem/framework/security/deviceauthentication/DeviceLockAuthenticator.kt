/*
 * Entry point for device authentication. showAuthenticationPrompt succeeds at once for a demo
 * server; otherwise it checks for a device lock through DeviceAuthImpl and either launches the
 * flow or fails with NO_AUTH_FOUND. On launch it keeps the caller's response in shared object
 * state. Both handleDeviceAuthenticationResponse overloads later use that stored response to turn
 * an Activity result into success or USER_DENIED_ERROR. Calling a handler before any launch
 * throws, because the lateinit response is still unset.
 */
package com.calvodex.uem.framework.security.deviceauthentication

import android.content.Context

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.NO_AUTH_TYPE_FOUND
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.REQUEST_PWD_PROMPT
import com.calvodex.uem.framework.security.deviceauthentication.constants.DeviceAuthConstants.USER_DENIED
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthErrorHandler
import com.calvodex.uem.framework.security.deviceauthentication.data.AuthPromptDetails
import com.calvodex.uem.framework.storage.PersistenceHelper

object DeviceLockAuthenticator {

    /**
     * Set only on the launch path and shared by all callers of this singleton; a later launch
     * replaces it, so results go to the latest caller.
     */
    private lateinit var mauthResponse: AuthenticationResponse
    private var persistenceHelper: PersistenceHelper? = null

    val USER_DENIED_ERROR = AuthErrorHandler(USER_DENIED, "User Denied")

    /**
     * NO_AUTH_TYPE_FOUND is also the default auth_type that means no mode is stored.
     */
    val NO_AUTH_FOUND = AuthErrorHandler(NO_AUTH_TYPE_FOUND, "No Authentication Found")

    /**
     * Besides returning the answer, this stores the chosen auth mode as a side effect, and
     * launchDeviceAuthFlow depends on that stored mode.
     */
    fun checkIfAuthenticationIsPresent(context: Context, persistenceHelper: PersistenceHelper): Boolean {
        LogMaster.debug("UEMMOBILEFW", "InCheckIfAuthenticationIsPresent")
        return DeviceAuthImpl.checkIfDeviceLockIsPresent(context, persistenceHelper)
    }

    fun showAuthenticationPrompt(
        context: Context,
        authResponse: AuthenticationResponse,
        isDemoServer: Boolean,
        authPromptDetails: AuthPromptDetails,
        persistenceHelper: PersistenceHelper
    ) {
        LogMaster.debug("UEMMOBILEFW", "InShowAuthenticationPrompt")

        this.persistenceHelper = persistenceHelper

        // A demo server skips the device check entirely: success is reported before any mode is
        // stored or any prompt is shown.
        if (isDemoServer) {
            authResponse.authSuccess()
            LogMaster.debug(
                "UEMMOBILEFW",
                "InShowAuthenticationPrompt::DemoOrAppLockConfigured"
            )
        } else if (checkIfAuthenticationIsPresent(context, persistenceHelper)) {
            LogMaster.debug("UEMMOBILEFW", "InShowAuthenticationPrompt::LaunchAuthFlow")
            // Saved before launching because the passcode path reports its result only through the
            // handlers below.
            mauthResponse = authResponse
            DeviceAuthImpl.launchDeviceAuthFlow(context, authResponse, authPromptDetails, persistenceHelper)
        } else {
            LogMaster.debug("UEMMOBILEFW", "InShowAuthenticationPrompt::NoAuthFound")
            authResponse.authFailure(NO_AUTH_FOUND)
        }
    }

    fun handleDeviceAuthenticationResponse(requestCode: Int, resultCode: Int) {
        LogMaster.debug("UEMMOBILEFW", "InHandleDeviceAuthenticationResponse")
        // Only REQUEST_PWD_PROMPT is handled; any other code returns without a callback.
        if (requestCode == REQUEST_PWD_PROMPT) {
            // Any result other than RESULT_OK, including a cancel, is reported as
            // USER_DENIED_ERROR.
            if (resultCode == android.app.Activity.RESULT_OK) {
                LogMaster.debug(
                    "UEMMOBILEFW",
                    "InHandleDeviceAuthenticationResponse::DeviceAuthSuccess$resultCode"
                )
                mauthResponse.authSuccess()
            } else {
                LogMaster.debug(
                    "UEMMOBILEFW",
                    "InHandleDeviceAuthenticationResponse::DeviceAuthFailed$USER_DENIED_ERROR"
                )
                mauthResponse.authFailure(USER_DENIED_ERROR)
            }
        }
    }

    /**
     * Same success and failure mapping as the overload above, but with no request-code filter. The
     * caller must make sure the result comes from the passcode prompt.
     */
    fun handleDeviceAuthenticationResponse(resultCode: Int) {
        LogMaster.debug("UEMMOBILEFW", "InHandleDeviceAuthenticationResponse")
        if (resultCode == android.app.Activity.RESULT_OK) {
            LogMaster.debug(
                "UEMMOBILEFW",
                "InHandleDeviceAuthenticationResponse::DeviceAuthSuccess$resultCode"
            )
            mauthResponse.authSuccess()
        } else {
            LogMaster.debug(
                "UEMMOBILEFW",
                "InHandleDeviceAuthenticationResponse::DeviceAuthFailed$USER_DENIED_ERROR"
            )
            mauthResponse.authFailure(USER_DENIED_ERROR)
        }
    }
}
