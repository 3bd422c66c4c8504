package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for the state that travels with a sign-in redirect.
 */
class Util {
    /**
     * A redirect older than this is not accepted.
     */
    private static final long REDIRECTION_VALIDITY_MILLIS = 10 * 60 * 1000L;

    /**
     * The state sent with a redirect: the state JSON encrypted with the SDK's keystore key, Base64
     * URL-safe so it can travel in a query parameter.
     */
    static String getEncryptedState(Context context, String state) {
        try {
            DecryptionSecret secret = KeyStoreHelper.INSTANCE.encrypt(new EncryptionSecret("iam_state", state));
            return Base64.encodeToString((secret.getIv() + ":" + secret.getData()).getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            LogUtil.sendLogs(e, context);
            return Base64.encodeToString(state.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
    }

    /**
     * True when this app started the redirect, the server sent back the same state and the
     * redirect is recent.
     */
    static boolean checkForServerRedirection(Context context, String encryptedStateFromServer, String encryptedState,
                                             Long redirectionStartTime, Boolean redirectionStartedFromApp) {
        return Boolean.TRUE.equals(redirectionStartedFromApp)
                && encryptedStateFromServer != null
                && encryptedStateFromServer.equals(encryptedState)
                && System.currentTimeMillis() - redirectionStartTime <= REDIRECTION_VALIDITY_MILLIS;
    }
}
