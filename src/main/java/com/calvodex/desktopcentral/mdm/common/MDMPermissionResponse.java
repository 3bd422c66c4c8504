/*
 * Sorts the role names in a permission JSON response into read, write and admin lists. The lists
 * start empty, and parseJSON appends to them.
 */
package com.calvodex.desktopcentral.mdm.common;

import com.zoho.assist.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MDMPermissionResponse {

    /**
     * After a successful parse, this holds the most recent "mapped_roles" array.
     */
    public JSONArray messageResponse ;

    public ArrayList<String> read;
    public ArrayList<String> write;
    public ArrayList<String> admin;

    public MDMPermissionResponse() {
        this.messageResponse = new JSONArray();
        this.read = new ArrayList<>();
        this.write = new ArrayList<>();
        this.admin = new ArrayList<>();
    }

    /**
     * Calling this again appends to the existing lists without clearing them.
     */
    public void parseJSON(JSONObject json) {
        try {
            // If "mapped_roles" is missing or is not an array, all three lists are left unchanged.
            if (json.optJSONArray("mapped_roles") != null) {
                messageResponse = json.optJSONArray("mapped_roles");
                for(int i=0; i<messageResponse.length(); i++) {
                    // The three tests are independent and case-sensitive, so a role whose name
                    // contains both "Read" and "Write" is added to both lists.
                    if(messageResponse.getString(i) != null && messageResponse.getString(i).contains("Read")) {
                        read.add(messageResponse.getString(i));
                    }
                    if(messageResponse.getString(i) != null && messageResponse.getString(i).contains("Write")) {
                        write.add(messageResponse.getString(i));
                    }
                    if(messageResponse.getString(i) != null && messageResponse.getString(i).contains("Admin")) {
                        admin.add(messageResponse.getString(i));
                    }
                }
            }
        } catch (Exception exception) {
            // When an exception occurs, it is logged, and entries added before it stay in the
            // lists.
            Log.d("Parse-Exception",exception.toString());
        }
    }
}
