package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsIntent;

import com.zoho.accounts.zohoaccounts.constants.ResourceType;
import com.zoho.accounts.zohoaccounts.constants.URLFor;
import com.zoho.accounts.zohoaccounts.networking.IAMNetworkResponse;
import com.zoho.accounts.zohoaccounts.networking.NetworkingUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK over the accounts server's OAuth 2 endpoints (authorization code with a refresh token).
 * The host app names its client in its string resources: "iam_server_url" (the accounts server's
 * base URL), "c_id" (client id) and "redir_url" (the redirect URI its redirect activity answers).
 * The signed-in user is kept in the SDK's preferences, the tokens in its encrypted preferences.
 */
public class IAMOAuth2SDKImpl extends IAMOAuth2SDK {
    private static final String CURRENT_USER = "current_zuid";
    private static final String SCOPES = "scopes";
    /**
     * An access token this close to its expiry is refreshed first.
     */
    private static final long EXPIRY_MARGIN_MILLIS = 60 * 1000L;

    private static IAMOAuth2SDKImpl instance;
    /**
     * The callback of the sign-in that waits for the accounts server's redirect.
     */
    private static IAMTokenCallback signInCallback;

    final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private IAMOAuth2SDKImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized IAMOAuth2SDKImpl getInstance(Context context) {
        if (instance == null) {
            instance = new IAMOAuth2SDKImpl(context);
        }
        return instance;
    }

    @Override
    public void init(String scopes) {
        PreferenceHelper.setIntoStoredPref(mContext, SCOPES, scopes);
    }

    @Override
    public void init(String scopes, String appName) {
        init(scopes);
    }

    @Override
    public void isCNSupported(boolean isCNSupported, boolean showDCFlag) {
        IAMConfig.Builder.getBuilder().setCNSupported(isCNSupported).showDCFlag(showDCFlag);
    }

    @Override
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback) {
        presentAccountChooser(activity, callback, new HashMap<String, String>());
    }

    @Override
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback, HashMap<String, String> params) {
        if (isUserSignedIn()) {
            getToken(callback);
            return;
        }
        callback.onTokenFetchInitiated();
        String state = callback.getStateForRedirection(mContext, URLFor.LOGIN);
        callback.setCurrentRedirection(true);
        Uri.Builder url = Uri.parse(URLUtils.getAuthorizationURL(getAccountsBaseURL(null))).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", getAppString("c_id"))
                .appendQueryParameter("scope", PreferenceHelper.getFromStoredPref(mContext, SCOPES))
                .appendQueryParameter("redirect_uri", getAppString("redir_url"))
                .appendQueryParameter("access_type", "offline")
                .appendQueryParameter("state", state);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        signInCallback = callback;
        try {
            new CustomTabsIntent.Builder().build().launchUrl(activity, url.build());
        } catch (ActivityNotFoundException e) {
            LogUtil.sendLogs(e, mContext);
            signInCallback = null;
            callback.setCurrentRedirection(false);
            IAMErrorCodes error = IAMErrorCodes.general_error;
            error.setTrace(e);
            callback.onTokenFetchFailed(error);
        }
    }

    @Override
    public void handleRedirection(Activity activity) {
        final Uri data = activity.getIntent().getData();
        activity.finish();
        final IAMTokenCallback callback = signInCallback;
        signInCallback = null;
        if (callback == null || data == null) {
            return;
        }
        if (data.getQueryParameter("error") != null) {
            callback.setCurrentRedirection(false);
            callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
            return;
        }
        if (!callback.checkForStateValidation(mContext, data.getQueryParameter("state"))) {
            callback.setCurrentRedirection(false);
            callback.onTokenFetchFailed(IAMErrorCodes.invalid_state);
            return;
        }
        callback.setCurrentRedirection(false);
        final String code = data.getQueryParameter("code");
        final String accountsServer = data.getQueryParameter("accounts-server");
        executor.execute(() -> {
            String baseUrl = accountsServer != null ? accountsServer : getAccountsBaseURL(null);
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "authorization_code");
            params.put("code", code);
            params.put("client_id", getAppString("c_id"));
            params.put("redirect_uri", getAppString("redir_url"));
            IAMNetworkResponse tokenResponse = NetworkingUtil.getInstance(mContext).post(URLUtils.getIAMOAuthTokenURL(baseUrl), params, new HashMap<>());
            if (!tokenResponse.isSuccess() || !tokenResponse.getResponse().has("access_token")) {
                postFailure(callback, failureOf(tokenResponse));
                return;
            }
            JSONObject tokens = tokenResponse.getResponse();
            String accessToken = tokens.optString("access_token");
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Zoho-oauthtoken " + accessToken);
            IAMNetworkResponse userResponse = NetworkingUtil.getInstance(mContext).get(URLUtils.getUserInfoURL(baseUrl), headers);
            if (!userResponse.isSuccess()) {
                postFailure(callback, failureOf(userResponse));
                return;
            }
            JSONObject info = userResponse.getResponse();
            UserData user = new UserData(info.optString("ZUID"), info.optString("Email"), info.optString("Display_Name"),
                    PreferenceHelper.getFromStoredPref(mContext, SCOPES), baseUrl);
            try {
                PreferenceHelper.setIntoStoredPref(mContext, userKey(user.getZuid()), user.toJSON().toString());
            } catch (JSONException e) {
                LogUtil.sendLogs(e, mContext);
                postFailure(callback, IAMErrorCodes.general_error);
                return;
            }
            PreferenceHelper.setIntoEncryptedPrefOrSharedPref(mContext, "RT_" + user.getZuid(), tokens.optString("refresh_token"));
            IAMToken token = storeAccessToken(user.getZuid(), tokens);
            PreferenceHelper.setIntoStoredPref(mContext, CURRENT_USER, user.getZuid());
            mainHandler.post(() -> callback.setCalledAndTokenComplete(token));
        });
    }

    @Override
    public void getToken(final IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        executor.execute(() -> {
            IAMToken token = getToken();
            if (token.getStatus() == IAMErrorCodes.OK) {
                mainHandler.post(() -> callback.setCalledAndTokenComplete(token));
            } else {
                postFailure(callback, token.getStatus());
            }
        });
    }

    @Override
    public synchronized IAMToken getToken() {
        UserData user = getCurrentUser();
        if (user == null) {
            return new IAMToken(IAMErrorCodes.no_user);
        }
        String accessToken = PreferenceHelper.getFromEncryptedPrefAndSharedPref(mContext, "AT_" + user.getZuid());
        String expiry = PreferenceHelper.getFromStoredPref(mContext, "AT_EXPIRY_" + user.getZuid());
        if (accessToken != null && expiry != null && Long.parseLong(expiry) - EXPIRY_MARGIN_MILLIS > System.currentTimeMillis()) {
            return new IAMToken(accessToken, Long.parseLong(expiry), user.getZuid());
        }
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", PreferenceHelper.getFromEncryptedPrefAndSharedPref(mContext, "RT_" + user.getZuid()));
        params.put("client_id", getAppString("c_id"));
        IAMNetworkResponse response = NetworkingUtil.getInstance(mContext).post(URLUtils.getIAMOAuthTokenURL(getAccountsBaseURL(user)), params, new HashMap<>());
        if (!response.isSuccess() || !response.getResponse().has("access_token")) {
            return new IAMToken(failureOf(response));
        }
        return storeAccessToken(user.getZuid(), response.getResponse());
    }

    @Override
    public UserData getCurrentUser() {
        String zuid = PreferenceHelper.getFromStoredPref(mContext, CURRENT_USER);
        String user = zuid != null ? PreferenceHelper.getFromStoredPref(mContext, userKey(zuid)) : null;
        if (user == null) {
            return null;
        }
        try {
            return UserData.fromJSON(new JSONObject(user));
        } catch (JSONException e) {
            LogUtil.sendLogs(e, mContext);
            return null;
        }
    }

    @Override
    public boolean isUserSignedIn() {
        return getCurrentUser() != null;
    }

    @Override
    public void logoutAndRemove(final UserData user, final OnLogoutListener listener) {
        executor.execute(() -> {
            if (user == null) {
                mainHandler.post(listener::onLogoutFailed);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("token", PreferenceHelper.getFromEncryptedPrefAndSharedPref(mContext, "RT_" + user.getZuid()));
            IAMNetworkResponse response = NetworkingUtil.getInstance(mContext).post(URLUtils.getRevokeURL(getAccountsBaseURL(user)), params, new HashMap<>());
            if (response.getIamErrorCodes() == IAMErrorCodes.NETWORK_ERROR) {
                mainHandler.post(listener::onLogoutFailed);
                return;
            }
            PreferenceHelper.removeFromStoredPref(mContext, userKey(user.getZuid()));
            PreferenceHelper.removeFromStoredPref(mContext, "AT_EXPIRY_" + user.getZuid());
            removeToken("AT_" + user.getZuid());
            removeToken("RT_" + user.getZuid());
            if (user.getZuid().equals(PreferenceHelper.getFromStoredPref(mContext, CURRENT_USER))) {
                PreferenceHelper.removeFromStoredPref(mContext, CURRENT_USER);
            }
            mainHandler.post(listener::onLogoutSuccess);
        });
    }

    @Override
    public String transformURL(String url) {
        UserData user = getCurrentUser();
        if (user == null || url == null) {
            return url;
        }
        String accountsHost = Uri.parse(user.getAccountsBaseURL()).getHost();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        int accountsDomain = accountsHost == null ? -1 : accountsHost.indexOf(".zoho.");
        if (accountsDomain < 0 || host == null || !host.endsWith(".com")) {
            return url;
        }
        String domainSuffix = accountsHost.substring(accountsDomain + ".zoho.".length());
        String newHost = host.substring(0, host.length() - "com".length()) + domainSuffix;
        return uri.buildUpon().encodedAuthority(uri.getEncodedAuthority().replace(host, newHost)).build().toString();
    }

    /**
     * The accounts server of the user, or for a new sign-in the host app's "iam_server_url".
     */
    String getAccountsBaseURL(UserData user) {
        if (user != null && user.getAccountsBaseURL() != null && !user.getAccountsBaseURL().isEmpty()) {
            return user.getAccountsBaseURL();
        }
        return getAppString("iam_server_url");
    }

    private String getAppString(String name) {
        int res = PreferenceHelper.getResourseIdFromParentApp(ResourceType.string, name, mContext);
        return res != 0 ? mContext.getString(res) : null;
    }

    private IAMToken storeAccessToken(String zuid, JSONObject tokens) {
        long expiry = System.currentTimeMillis() + tokens.optLong("expires_in", 3600) * 1000L;
        String accessToken = tokens.optString("access_token");
        PreferenceHelper.setIntoEncryptedPrefOrSharedPref(mContext, "AT_" + zuid, accessToken);
        PreferenceHelper.setIntoStoredPref(mContext, "AT_EXPIRY_" + zuid, String.valueOf(expiry));
        return new IAMToken(accessToken, expiry, zuid);
    }

    private void removeToken(String key) {
        try {
            PreferenceHelper.removeFromEncryptedStoredPref(mContext, key);
        } catch (Exception e) {
            LogUtil.sendLogs(e, mContext);
        }
        PreferenceHelper.removeFromStoredPref(mContext, key);
    }

    private static String userKey(String zuid) {
        return "user_" + zuid;
    }

    private static IAMErrorCodes failureOf(IAMNetworkResponse response) {
        IAMErrorCodes error = response.getIamErrorCodes() != null ? response.getIamErrorCodes() : IAMErrorCodes.general_error;
        if (response.getException() != null) {
            error.setTrace(response.getException());
        }
        return error;
    }

    private void postFailure(IAMTokenCallback callback, IAMErrorCodes error) {
        mainHandler.post(() -> callback.onTokenFetchFailed(error));
    }
}
