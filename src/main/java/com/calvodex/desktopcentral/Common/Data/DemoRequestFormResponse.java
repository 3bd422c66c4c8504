/*
 * Reads a demo-request form reply into the public status field, in one of two layouts. In the
 * array layout, status becomes "Success" once any key containing "success" in any element holds
 * the fixed success text, and otherwise stays "failure". In the object layout, status is copied
 * from a nested operation entry and messageResponse keeps the form entry it came from. Parse
 * failures are only logged.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemoRequestFormResponse {

    // success  - DC Form Response,
    // status   - MSP Form Response
    public String status = "failure";

    private final String statusValue = "Data Added Successfully!";

    public JSONObject messageResponse = new JSONObject();

    public void parseJSONArrayForDCFormResponse(String response) {
        try {
            JSONArray rootArr = new JSONArray(response);
            for (int i = 0; i < rootArr.length(); i++) {
                JSONObject innerObject = rootArr.getJSONObject(i);
                Iterator<String> keys = innerObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    // Key and value are matched by case-sensitive substring, and the first match
                    // returns, so later keys and elements are not examined.
                    if (key.contains("success")) {
                        if (innerObject.optString(key).contains(statusValue)) {
                            status = "Success";
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("DemoRequestFormHandler", "response: " + e.getStackTrace().toString());
        }
    }

    public void parseJSONObjectForDCMSPFormResponse(String response) {
        try {
            JSONObject rootObj = new JSONObject(response);

            // Index 1, the second element, is read at both levels. A missing "formname" array
            // throws at the next line with messageResponse unchanged. A missing entry sets
            // messageResponse to null before the throw, and status keeps its previous value either
            // way.
            JSONArray formnamArr = rootObj.optJSONArray("formname");
            messageResponse = formnamArr.optJSONObject(1);
            JSONArray operationArr = messageResponse.optJSONArray("operation");
            JSONObject operationObj = operationArr.optJSONObject(1);
            status = operationObj.optString("status");
        } catch (Exception e) {
            Log.d("DemoRequestFormHandler", "response: " + e.getStackTrace().toString());
        }
    }
}
