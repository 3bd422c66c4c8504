/*
 * Runs one androidx BiometricPrompt and turns its callbacks into an AuthResponse.
 * callAdditionalAuth first calls initiateAuth to build the prompt and its callback, then starts it
 * with a device credential allowed as an alternative. The context must be a FragmentActivity. One
 * failed attempt cancels the whole prompt and is reported as an error, and the isAuthInit flag
 * keeps the resulting cancel from producing a second report.
 */
package com.calvodex.desktopcentral.Common.Security;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.remoteaccessplus.R;
import com.zoho.zanalytics.ZAEvents;

import java.util.concurrent.Executor;

public class BiometricAuth {
    private Context context;
    /**
     * Reset by each authentication; once any of its callbacks has fired, later errors are
     * ignored. This stops a cancel caused by
     * cancelAuthentication() from reporting a second error.
     */
    private boolean isAuthInit = false;
    /**
     * Created anew by each initiateAuth. It is kept in a field so that onAuthenticationFailed can
     * cancel it.
     */
    private BiometricPrompt biometricPrompt;


    public BiometricAuth(Context context) {
        this.context = context;
    }


    private void initiateAuth(final AuthResponse authResponse) {
        isAuthInit = false;

        // Callbacks run on the main thread. The error that cancelAuthentication triggers is
        // therefore delivered after onAuthenticationFailed has finished setting the flag.
        Executor executor = ContextCompat.getMainExecutor(context);
        biometricPrompt = new BiometricPrompt((FragmentActivity) context, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (!isAuthInit) {
                    // A user cancel becomes USER_DENIED, the string AuthUtil.handleUserCancelError
                    // turns into a verify dialog. Any other error passes the system message
                    // through.
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                        authResponse.error(AuthUtil.USER_DENIED);
                    } else {
                        authResponse.error(errString.toString());
                    }
                }
                isAuthInit = true;
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                authResponse.success();
                isAuthInit = true;
                TrackingService.INSTANCE.addEvent(ZAEvents.Additional_Authentication.Biometric_Authentication_Success);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A single rejected attempt, such as an unrecognized finger, ends the whole prompt
                // instead of letting the user try again. The caller then receives "Authentication
                // Failed".
                biometricPrompt.cancelAuthentication();
                isAuthInit = true;
                authResponse.error("Authentication Failed");
            }
        });
    }


    /**
     * The context parameter supplies only the prompt strings. The prompt itself is built on the
     * context given to the constructor.
     */
    public void callAdditionalAuth(final Context context, AuthResponse authResponse) {
        initiateAuth(authResponse);
        // Allowing a device credential lets the user enter a PIN, pattern or password in place of
        // a biometric. Turning off confirmation means a passive biometric succeeds without an
        // extra tap.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_title))
                .setDescription(context.getString(R.string.dc_mobileapp_biometric_deviceLock_prompt_desc))
                .setDeviceCredentialAllowed(true).setConfirmationRequired(false).build();

        // initiateAuth must run first, because it creates the prompt that is started here.
        biometricPrompt.authenticate(promptInfo);


    }
}
