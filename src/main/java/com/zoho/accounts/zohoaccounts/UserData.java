/*
 * Holds one user's profile as fixed values, apart from locationMeta and errorToken, and turns it
 * into a database row with toUserTable. getPhoto chains two asynchronous steps. It looks up the
 * user with its token through DBHelper and asks that user for an access token. On success it
 * passes the photo URL and an Authorization header to ImageLoadingLibrary. Every failure,
 * including having no stored user, reaches the caller's photoFetchCallback as PHOTO_FETCH_FAILED.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import com.zoho.accounts.zohoutil.coillib.ImageData;
import com.zoho.accounts.zohoutil.coillib.ImageErrorCodes;
import com.zoho.accounts.zohoutil.coillib.ImageLoadingLibrary;

import java.util.HashMap;

/**
 * A user known to the SDK, as its database keeps it (one row of {@link UserTable}): ids, names,
 * the scopes granted, the accounts server the user signed in to and whether the user is signed in.
 */
public class UserData {
    private final String zuid;
    private final String email;
    private final String displayName;
    private final boolean isSSOAccount;
    private final String location;
    private final String currScopes;
    private final String accountsBaseURL;
    private final boolean isSignedIn;
    private final String locale;
    private final String gender;
    private final String firstName;
    private final String lastName;
    private final String timeZone;
    private final String profilePicUpdatedTime;
    private final String profileUpdatedTime;
    private final String appLockStatus;
    private final boolean mfaWithBioMetricConfigured;
    private final boolean mfaSetupCompleted;
    /**
     * Not final: setLocationMeta can change it after construction, and toUserTable copies whatever
     * value it holds at that moment.
     */
    private String locationMeta;
    /**
     * Set when the user's last token fetch failed; the account chooser then hands the row to
     * {@link IAMOAuth2SDK#handleInvalidToken} instead of picking it.
     */
    IAMToken errorToken;

    /**
     * Arguments are taken in the fixed order of the fields. Many of them are Strings, so swapped
     * arguments still compile and end up in the wrong columns.
     */
    public UserData(String zuid, String email, String displayName, boolean isSSOAccount, String location, String currScopes,
                    String accountsBaseURL, boolean isSignedIn, String locale, String gender, String firstName, String lastName,
                    String timeZone, String profilePicUpdatedTime, String profileUpdatedTime, String appLockStatus,
                    boolean mfaWithBioMetricConfigured, boolean mfaSetupCompleted, String locationMeta) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSSOAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.accountsBaseURL = accountsBaseURL;
        this.isSignedIn = isSignedIn;
        this.locale = locale;
        this.gender = gender;
        this.firstName = firstName;
        this.lastName = lastName;
        this.timeZone = timeZone;
        this.profilePicUpdatedTime = profilePicUpdatedTime;
        this.profileUpdatedTime = profileUpdatedTime;
        this.appLockStatus = appLockStatus;
        this.mfaWithBioMetricConfigured = mfaWithBioMetricConfigured;
        this.mfaSetupCompleted = mfaSetupCompleted;
        this.locationMeta = locationMeta;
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

    public boolean isSSOAccount() {
        return isSSOAccount;
    }

    public String getCurrScopes() {
        return currScopes;
    }

    public String getAccountsBaseURL() {
        return accountsBaseURL;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    void setLocationMeta(String locationMeta) {
        this.locationMeta = locationMeta;
    }

    /**
     * The database row of this user, active.
     */
    UserTable toUserTable() {
        // A new row is built on every call. enhancedVersion is not set here, so it stays 0.
        UserTable table = new UserTable();
        table.ZUID = zuid;
        table.email = email;
        table.displayName = displayName;
        // Booleans become 0 or 1 for ONEAUTHLOGGEDIN and SIGNED_IN, and UserTable.isSsoAccount
        // reads the first back as isOneAuth == 1.
        table.isOneAuth = isSSOAccount ? 1 : 0;
        table.location = location;
        table.currentScopes = currScopes;
        table.baseUrl = accountsBaseURL;
        table.signedIn = isSignedIn ? 1 : 0;
        // STATUS is always written as 1, so saving this row makes the user active even if the
        // stored row was not.
        table.status = 1;
        table.locale = locale;
        table.gender = gender;
        table.firstName = firstName;
        table.lastName = lastName;
        table.timeZone = timeZone;
        table.profilePicUpdatedTime = profilePicUpdatedTime;
        table.profileUpdatedTime = profileUpdatedTime;
        table.appLockStatus = appLockStatus;
        table.mfaWithBioMetricConfigured = mfaWithBioMetricConfigured;
        table.mfaSetupCompleted = mfaSetupCompleted;
        table.locationMeta = locationMeta;
        return table;
    }

    public void getPhoto(Context context, ImageLoadingLibrary.PhotoFetchCallback photoFetchCallback) {
        // Same as the three-argument form with forPhotoFetch set to false.
        getPhoto(context, photoFetchCallback, false);
    }

    /**
     * Loads the user's profile photo from the accounts server with the user's access token;
     * forPhotoFetch marks the token fetch as one for a photo.
     */
    public void getPhoto(final Context context, final ImageLoadingLibrary.PhotoFetchCallback photoFetchCallback, boolean forPhotoFetch) {
        IAMTokenCallback callback = new IAMTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
            }

            @Override
            protected void onTokenFetchComplete(IAMToken newToken) {
                HashMap<String, String> headers = new HashMap<>();
                // The fresh token goes into the Authorization header after the scheme prefix and a
                // space.
                headers.put("Authorization", "Zoho-oauthtoken " + newToken.getToken());
                // The URL is built from this object's own base URL and zuid, so the photo comes
                // from the server the user signed in to.
                new ImageLoadingLibrary().getImage(context, new ImageData(URLUtils.getPhotoURL(accountsBaseURL, zuid)), headers, photoFetchCallback);
            }

            @Override
            protected void onTokenFetchFailed(IAMErrorCodes failedReason) {
                ImageErrorCodes error = ImageErrorCodes.PHOTO_FETCH_FAILED;
                // The token failure's description becomes the trace of the photo error, so the
                // caller can see why the photo did not load.
                error.setTrace(new Exception(failedReason.getDescription()));
                photoFetchCallback.photoFetchFailed(error);
            }
        };
        // With no stored user for this zuid, the callback fails straight away with no_user, before
        // any request is made.
        ZohoUser user = DBHelper.getInstance(context).getUserWithToken(zuid);
        if (user == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.no_user);
        } else {
            user.getToken(context, callback, false, false, forPhotoFetch);
        }
    }

    /**
     * Answer of a user info fetch.
     */
    public interface UserFetchListener {
        void onSuccess(UserData userData);

        void onFailed(IAMErrorCodes errorCode);
    }
}
