/*
 * Reads a maps lookup reply, keeping its status, its "result" array and that array's first entry.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoMapsResponse {
    public String status = "Error";
    public JSONObject messageResponse = new JSONObject();
    public JSONArray resultJSONArray = new JSONArray();
    public String errorCode = "Error";

    public void parseJSON(String response) {

        try {
            JSONObject rootJsonObject = new JSONObject(response);
            status = rootJsonObject.optString("status");
            // Without "result" this is null and the next line throws, which is caught. An empty
            // array throws at getJSONObject(0), leaving messageResponse at its previous value.
            resultJSONArray = rootJsonObject.optJSONArray("result");
            messageResponse = resultJSONArray.getJSONObject(0);
        } catch (Exception e) {
            android.util.Log.d("Err-ZohoMapsResponse", e.toString());
        }
    }
}
