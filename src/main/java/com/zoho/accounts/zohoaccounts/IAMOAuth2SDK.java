/*
 * Declares the public sign-in and token API that host apps call; getInstance returns the one
 * implementation, created on first use. Callers set scopes with init before any sign-in, sign in
 * through presentAccountChooser, let handleRedirection finish it from the redirect activity, and
 * then fetch tokens with getToken. Token results come back through IAMTokenCallback and logout
 * results through OnLogoutListener.
 */
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Entry point of the sign-in SDK: signs a user in through the accounts server's sign-in page (in a
 * browser tab, else in the SDK's web view), keeps its users and their OAuth tokens in its database
 * and hands out valid access tokens, refreshed when they expire.
 */
public abstract class IAMOAuth2SDK {

    /**
     * Every call returns the same object; only the first call's context is used, and only its
     * application context is kept.
     */
    public static IAMOAuth2SDK getInstance(Context context) {
        return IAMOAuth2SDKImpl.getInstance(context);
    }

    /**
     * Sets the OAuth scopes (comma separated) asked for at sign-in.
     */
    public abstract void init(String scopes);

    public abstract void init(String scopes, String appName);

    /**
     * Sets the scopes again after the server settings changed (the DC app's development server dialog).
     */
    public void init(String scopes, boolean reinitialize) {
        // The flag is not read here: this just calls init(scopes) again, so the scopes and client
        // settings are set as on a first init.
        init(scopes);
    }

    public abstract void isCNSupported(boolean isCNSupported, boolean showDCFlag);

    /**
     * Lets the user pick one of the SDK's users (the account chooser) or add one through the
     * sign-in page, which shows at once when the SDK has no user; the picked or new user's token
     * goes to the callback.
     */
    public abstract void presentAccountChooser(Activity activity, IAMTokenCallback callback);

    /**
     * Same as {@link #presentAccountChooser(Activity, IAMTokenCallback)}; the params are added to
     * the sign-in page's URL.
     */
    public abstract void presentAccountChooser(Activity activity, IAMTokenCallback callback, HashMap<String, String> params);

    /**
     * Completes the sign-in from the redirect activity that the accounts server opened, then
     * finishes that activity.
     */
    public abstract void handleRedirection(Activity activity);

    /**
     * Fetches a valid access token of the current user in the background.
     */
    public abstract void getToken(IAMTokenCallback callback);

    /**
     * Blocking form of {@link #getToken(IAMTokenCallback)}; the token's status tells a failure.
     */
    public abstract IAMToken getToken();

    public abstract UserData getCurrentUser();

    public abstract boolean isUserSignedIn();

    /**
     * Revokes the user's token on the accounts server and removes the user and its tokens.
     */
    public abstract void logoutAndRemove(UserData user, OnLogoutListener listener);

    /**
     * Answers a token fetch that failed (the token's status) to the callback.
     */
    public abstract void handleInvalidToken(UserData user, IAMToken token, IAMTokenCallback callback);

    /**
     * Rewrites a ".com" service URL to the data centre of the signed-in user.
     */
    public abstract String transformURL(String url);

    /**
     * Receives the outcome of logoutAndRemove and of logoutAndRemoveCurrentUser.
     */
    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }
}
