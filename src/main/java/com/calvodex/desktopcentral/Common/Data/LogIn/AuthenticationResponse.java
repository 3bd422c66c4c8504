/*
 * Parses the "authentication" object of a login response into three permission lists, user data,
 * the auth token and two-factor data. Two separate try blocks run, so a missing "two_factor_data"
 * does not stop permissions and user fields from being read, and a bad permissions block does not
 * lose the two-factor data.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationResponse implements Serializable {
    public ArrayList<String> Read = new ArrayList<String>();
    public ArrayList<String> Admin = new ArrayList<String>();
    public ArrayList<String> Write = new ArrayList<String>();
    public UserData userData = new UserData();
    public AuthData authData = new AuthData();
    /**
     * Replaced by parseJSON when "two_factor_data" is present; otherwise it keeps the value built
     * in the constructor.
     */
    public TwoFactorDataModel twoFactorData;

    /**
     * Built from an empty JSONObject so twoFactorData is never null, even if parseJSON is never
     * called or its first block fails.
     */
    public AuthenticationResponse(){
        twoFactorData = new TwoFactorDataModel(new JSONObject());
    }

    public AuthenticationResponse parseJSON(JSONObject jsonObject) {
        try {
            JSONObject authenticationJSON = jsonObject.getJSONObject("authentication");
            this.twoFactorData = new TwoFactorDataModel(authenticationJSON.getJSONObject("two_factor_data"));
        } catch (JSONException e) {
            Log.e("AuthResponse-ParseErr", e.toString());
        }

        try {
            // Looked up again because the variable from the first try block is out of scope here.
            JSONObject authenticationJSON = jsonObject.getJSONObject("authentication");

            JSONObject userPermissionsJSON = authenticationJSON.getJSONObject("user_permissions");
            JSONArray read = userPermissionsJSON.getJSONArray("read");
            for (int i = 0; i < read.length(); i++) {
                Read.add(read.getString(i));
            }
            JSONArray admin = userPermissionsJSON.getJSONArray("admin");
            for (int i = 0; i < admin.length(); i++) {
                Admin.add(admin.getString(i));
            }
            JSONArray write = userPermissionsJSON.getJSONArray("write");
            for (int i = 0; i < write.length(); i++) {
                Write.add(write.getString(i));
            }

            // Runs only after all three permission arrays parse; if "write" is missing, userData
            // and authData keep null fields.
            this.userData.parseJSON(authenticationJSON.getJSONObject("user_data"));
            this.authData.parseJSON(authenticationJSON.getJSONObject("auth_data"));
        } catch (JSONException e) {
            Log.e("AuthResponse-ParseErr", e.toString());
        }
        // Returns this even after a failure, so callers cannot tell a partial parse from a full
        // one.
        return this;
    }
}
