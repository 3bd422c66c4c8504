/*
 * Unpacks a reply whose envelope holds status, message version and type, error code and
 * description, and a "message_response" object into public fields. The MDM overload instead takes
 * the whole body as the message response and marks status "success".
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONObject;

public class HeaderMessage {

    public String status = "Error";
    public String messageVersion = "1.0", messageType = "";
    public JSONObject messageResponse = new JSONObject();
    public String errorCode = "Error", errorDescription = "";

    public void parseJSON(String response) {

        try {
            JSONObject json_object = new JSONObject(response);
            // optString returns "" for a missing key, so a parsed object overwrites defaults such
            // as "Error" and "1.0" with "". These are set before getJSONObject, which throws
            // without "message_response", so they update even when messageResponse does not.
            this.status = json_object.optString("status");
            this.messageVersion = json_object.optString("message_version");
            this.messageType = json_object.optString("message_type");
            this.errorCode = json_object.optString("error_code");
            this.errorDescription = json_object.optString("error_description");
            this.messageResponse = json_object.getJSONObject("message_response");
        } catch (Exception e) {
            android.util.Log.d("Err-HeaderMessage", e.toString());
        }
    }

    public void parseJSON(String response, boolean isMdmResponse) {
        if (isMdmResponse) {
            try {
                messageResponse = new JSONObject(response);
                // Status is set only after the body parses as an object; on failure it keeps its
                // previous value.
                this.status = "success";
            } catch (Exception e) {
                android.util.Log.d("Err-MDMUserPermission", e.toString());
            }
        } else {
            parseJSON(response);
        }
    }

}
