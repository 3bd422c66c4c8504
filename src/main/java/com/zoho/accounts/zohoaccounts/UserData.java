package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import com.zoho.accounts.zohoutil.coillib.ImageData;
import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes;
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in user: ids, names, the scopes granted and the accounts server the user signed in to.
 */
public class UserData {
    private final String zuid;
    private final String email;
    private final String displayName;
    private final String currentScopes;
    private final String accountsBaseURL;

    public UserData(String zuid, String email, String displayName, String currentScopes, String accountsBaseURL) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.currentScopes = currentScopes;
        this.accountsBaseURL = accountsBaseURL;
    }

    public String getZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCurrentScopes() {
        return currentScopes;
    }

    public String getAccountsBaseURL() {
        return accountsBaseURL;
    }

    /**
     * Loads the user's profile photo from the accounts server with the user's access token.
     */
    public void getPhoto(final Context context, final ImageLoadingLibrary.PhotoFetchCallback photoFetchCallback) {
        IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
            }

            @Override
            protected void onTokenFetchComplete(IAMToken newToken) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Zoho-oauthtoken " + newToken.getToken());
                new ImageLoadingLibrary().getImage(context, new ImageData(URLUtils.getPhotoURL(accountsBaseURL, zuid)), headers, photoFetchCallback);
            }

            @Override
            protected void onTokenFetchFailed(IAMErrorCodes failedReason) {
                ImageErrorCodes error = ImageErrorCodes.PHOTO_FETCH_FAILED;
                error.setTrace(new Exception(failedReason.getDescription()));
                photoFetchCallback.photoFetchFailed(error);
            }
        });
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject()
                .put("zuid", zuid)
                .put("email", email)
                .put("displayName", displayName)
                .put("currentScopes", currentScopes)
                .put("accountsBaseURL", accountsBaseURL);
    }

    static UserData fromJSON(JSONObject json) {
        return new UserData(json.optString("zuid"), json.optString("email"), json.optString("displayName"),
                json.optString("currentScopes"), json.optString("accountsBaseURL"));
    }
}
