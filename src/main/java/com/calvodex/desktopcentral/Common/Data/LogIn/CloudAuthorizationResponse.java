/*
 * Parses the "authorization" object of a cloud login response into read, admin and write
 * permission lists and user data. Unlike AuthenticationResponse, it reads no auth token or
 * two-factor data, and one try block covers everything.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudAuthorizationResponse implements Serializable {
    public ArrayList<String> Read = new ArrayList<String>();
    public ArrayList<String> Admin = new ArrayList<String>();
    public ArrayList<String> Write = new ArrayList<String>();
    public UserData userData = new UserData();

    public CloudAuthorizationResponse parseJSON(JSONObject jsonObject) {
        try {
            // Removes the quotes around any text that starts with "[" or ends with "]", so an
            // array sent as a quoted string is read as a real array when the text is re-parsed.
            String response = jsonObject.toString().replace("\"[", "[").replace("]\"", "]");
            JSONObject cloudAuthorizationJSON = (new JSONObject(response)).getJSONObject("authorization");

            JSONObject userPermissionsJSON = cloudAuthorizationJSON.getJSONObject("user_permissions");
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

            // User data is read last, so any failure in the permission arrays leaves its fields
            // null.
            this.userData.parseJSON(cloudAuthorizationJSON.getJSONObject("user_data"));
        } catch (JSONException e) {
            // Only printed; parseJSON still returns this with whatever was filled.
            e.printStackTrace();
        }
        return this;
    }
}
