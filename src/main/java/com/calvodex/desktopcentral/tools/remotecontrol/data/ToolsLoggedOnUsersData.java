/*
 * Collects logged-on user names from the "users_list" array inside a response's "computer" object,
 * pairing each name with the same user icon resource id in a parallel list.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.remoteaccessplus.R;
import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsLoggedOnUsersData implements Serializable {

    public ArrayList<String> userList;
    public ArrayList<Integer> userImage;

    public ToolsLoggedOnUsersData(){
        userList = new ArrayList<>();
        userImage = new ArrayList<>();
    }

    /**
     * Appends to the existing lists and returns this, so parsing twice into one instance repeats
     * the names; both lists grow together, so index i of each describes the same user.
     */
    public ToolsLoggedOnUsersData parseJSON(JSONObject jsonObject){

        try {
            JSONObject computerObj = jsonObject.getJSONObject("computer");
            JSONArray jsonArray = computerObj.getJSONArray("users_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                userList.add(jsonArray.getString(i));
                userImage.add(R.drawable.user);
            }
        } catch (Exception e) {
            // The failure is logged, and names read before it stay in the lists.
            Log.e("ParseErr-ToolsLogOnUsers", e.toString());
        }
        return this;
    }

}
