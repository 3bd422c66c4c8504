/*
 * Static helpers shared by the sign-in flow and the SDK's requests. getEncryptedState and
 * checkForServerRedirection work as a pair. The encrypted state goes out with the redirect, and
 * the copy that comes back is compared with it as a string within a ten-minute window. Other
 * helpers turn server error names and exceptions into IAMErrorCodes, and read or clear the current
 * zuid.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.zoho.accounts.zohoaccounts.utils.PrefKeys;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the SDK: the state that travels with a sign-in redirect, error codes, the headers of
 * its requests and the current user.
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
            // The alias "iam_state" is fixed, so every state is encrypted with one key.
            DecryptionSecret secret = KeyStoreHelper.INSTANCE.encrypt(new EncryptionSecret("iam_state", state));
            // The output is Base64 of "iv:data", where both parts are already standard Base64. The
            // outer URL-safe pass replaces + and / and drops the = padding, so the value fits in a
            // query string.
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
        // All four conditions must hold, and the strings are compared in encoded form, so no
        // decryption is needed. A redirect that started 600000 ms ago still passes; one that
        // started 600001 ms ago fails.
        return Boolean.TRUE.equals(redirectionStartedFromApp)
                && encryptedStateFromServer != null
                && encryptedStateFromServer.equals(encryptedState)
                && System.currentTimeMillis() - redirectionStartTime <= REDIRECTION_VALIDITY_MILLIS;
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The code the accounts server names in an "error" field; a name the SDK does not know is a
     * general error.
     */
    static IAMErrorCodes getErrorCode(String error) {
        for (IAMErrorCodes code : IAMErrorCodes.values()) {
            // Matching uses the exact, case-sensitive enum name. A null error matches nothing and
            // gives general_error.
            if (code.name().equals(error)) {
                return code;
            }
        }
        return IAMErrorCodes.general_error;
    }

    static IAMErrorCodes getErrorCode(Throwable e) {
        // IOException and its subclasses count as network errors. Anything else, runtime
        // exceptions included, is general_error, and the throwable is kept as the trace.
        IAMErrorCodes code = e instanceof IOException ? IAMErrorCodes.NETWORK_ERROR : IAMErrorCodes.general_error;
        code.setTrace(e);
        return code;
    }

    static IAMErrorCodes getNoUserErrorCode(String reason) {
        IAMErrorCodes code = IAMErrorCodes.no_user;
        code.setTrace(new Throwable(reason));
        return code;
    }

    /**
     * The headers that go with each request to the accounts server: the device's id once the
     * server gave one.
     */
    static HashMap<String, String> getHeaderParam(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        String deviceId = DeviceIDHelper.getDeviceId(context);
        // With no device id the map stays empty rather than carrying a null header.
        if (deviceId != null) {
            headers.put("X-Device-Id", deviceId);
        }
        return headers;
    }

    /**
     * True when this app is the single sign-on app itself.
     */
    static boolean isOneAuth(Context context) {
        return context.getPackageName().equals(IAMConfig.getInstance().getSsoPackageName());
    }

    /**
     * The user is no longer the current one (when it was).
     */
    static void removeCurrentUser(ZohoUser zohoUser, Context context) {
        // The stored preference and the in-memory currentUserData are cleared only when the given
        // user is the current one.
        if (zohoUser.getUser().ZUID.equals(PreferenceHelper.getFromStoredPref(context, PrefKeys.KEY_CURRENT_ZUID))) {
            PreferenceHelper.removeFromStoredPref(context, PrefKeys.KEY_CURRENT_ZUID);
            IAMOAuth2SDKImpl.currentUserData = null;
        }
    }

    /**
     * The parameters stored as a JSON object (the sign-in page's "login_params").
     */
    static HashMap<String, String> getParamMap(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns values that are not strings into text, so the number 5 becomes
                // "5".
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            LogUtil.sendLogs(e);
        }
        return map;
    }
}
