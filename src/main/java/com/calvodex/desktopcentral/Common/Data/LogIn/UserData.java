/*
 * Copies five user fields with optString, so a missing key gives an empty string rather than an
 * exception. Every field is null until parseJSON runs, and parseJSON returns this for chaining.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import java.io.Serializable;

import org.json.JSONObject;

public class UserData implements Serializable {
    public String userName;
    public String phoneNumber;
    public String email;
    public String authType;
    public String userId;

    public UserData parseJSON(JSONObject jsonObject) {
        this.userName = jsonObject.optString("user_name");
        this.phoneNumber = jsonObject.optString("phone_number");
        this.email = jsonObject.optString("email");
        this.authType = jsonObject.optString("auth_type");
        this.userId = jsonObject.optString("user_id");
        return this;
    }
}
