/*
 * Stores the "auth_token" value; parseJSON returns this so it can be chained.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import java.io.Serializable;

import org.json.JSONObject;

public class AuthData implements Serializable {
    public String authToken;

    public AuthData parseJSON(JSONObject jsonObject){
        this.authToken = jsonObject.optString("auth_token");
        return this;
    }
}
