/*
 * Turns the body of an action request into a success flag, a result code and the parsed JSON,
 * which callers read from the public fields after parseJSON returns. MDM action replies go to
 * parseMDMResponse, which decides first by HTTP status. Other replies are judged by their
 * "status", "templateName" or error keys; on success, the words found in the request string pick
 * the code. Fields change only on the paths that set them, so a fresh instance per response starts
 * from the internal-error default.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponseHandler {

    public boolean isSuccess = false;
    public JSONObject messageResponse = new JSONObject();
    public String responseCode;

    public ActionResponseHandler() {
        // This default stands until a parse path replaces it, so a "success" reply whose request
        // matches none of the four path words ends with isSuccess true but this code.
        responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
    }

    /**
     * request is matched by substring and must be non-null on the non-MDM path; status_code is
     * read only for MDM replies.
     */
    public void parseJSON(String response, String request, boolean isMdmActionResp, int status_code) {
        if (isMdmActionResp) {
            parseMDMResponse(status_code, response);
            return;
        }

        try {
            messageResponse = new JSONObject(response);
            // Only this check ignores case; "Resumed" and "Deployed success" below must match
            // exactly. A body whose status is "success" never reaches the templateName or error
            // checks.
            if (messageResponse.optString("status").equalsIgnoreCase("success")) {

                this.isSuccess = true;
                if (request.contains("suspend")) {
                    responseCode = Error.ErrorObject.CONFIG_SUSPEND_SUCCESS.errorCode;
                } else if (request.contains("moveToTrash")) {
                    responseCode = Error.ErrorObject.CONFIG_MOVETOTRASH_SUCCESS.errorCode;
                } else if (request.contains("trash/empty")) {
                    responseCode = Error.ErrorObject.CONFIG_EMPTYTRASH_SUCCESS.errorCode;
                } else if (request.contains("trash/delete")) {
                    responseCode = Error.ErrorObject.CONFIG_DELETE_SUCCESS.errorCode;
                }
            } else if (messageResponse.optString("status").equals("Resumed")) {
                this.isSuccess = true;
                responseCode = Error.ErrorObject.CONFIG_RESUME_SUCCESS.errorCode;
            } else if (messageResponse.optString("templateName").contains("_Template")) {
                this.isSuccess = true;
                responseCode = Error.ErrorObject.CONFIG_SAVEASTEMPLATE_SUCCESS.errorCode;
            } else if (messageResponse.optString("status").contains("restored successfully")) {
                this.isSuccess = true;
                responseCode = Error.ErrorObject.CONFIG_RESTORE_SUCCESS.errorCode;
            } else if (messageResponse.optString("status").equals("Deployed success") && request.contains("deploy")) {
                this.isSuccess = true;
                responseCode = Error.ErrorObject.CONFIG_DEPLOY_SUCCESS.errorCode;
            } else if (messageResponse.has("errorCode") || messageResponse.has("errorMsg")) {
                this.isSuccess = false;
                responseCode = messageResponse.optString("errorCode", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
            } else if (messageResponse.has("error_code") || messageResponse.has("error_description")) {
                this.isSuccess = false;
                responseCode = messageResponse.optString("error_code", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
            } else {
                this.isSuccess = false;
                responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
            }
        } catch (JSONException e) {
            this.isSuccess = false;
            responseCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
            android.util.Log.d("Err-ConfigActionResp", e.toString());
        }
    }

    /**
     * A 202 counts as accepted without reading the body, which is kept as a raw string under
     * "response". Any other status needs a JSON object body, and only a 200 with status "Success"
     * in that exact case succeeds. Here snake_case error keys take precedence over camelCase, the
     * reverse of parseJSON.
     */
    private void parseMDMResponse(int statusCode, String response) {
        try {
            if (statusCode == 202) {
                isSuccess = true;
                responseCode = Error.ErrorObject.MDM_ACTION_SUCCESS.errorCode;
                messageResponse = new JSONObject();
                messageResponse.put("is_success", isSuccess);
                messageResponse.put("status_code", statusCode);
                messageResponse.put("response", response);
            } else {
                // For any status but 202, a non-JSON body throws here and ends with the MDM server
                // error code.
                messageResponse = new JSONObject(response);
                if (statusCode == 200 && messageResponse.optString("status").equals("Success")) {
                    isSuccess = true;
                    messageResponse.put("status_code", statusCode);
                    messageResponse.put("is_success", isSuccess);
                    responseCode = Error.ErrorObject.MDM_ACTION_SUCCESS.errorCode;
                } else {
                    isSuccess = false;
                    messageResponse.put("status_code", statusCode);
                    messageResponse.put("is_success", isSuccess);
                    if (messageResponse.has("error_code") || messageResponse.has("error_description")) {
                        responseCode = messageResponse.optString("error_code", Error.ErrorObject.MDM_SERVER_ERROR.errorCode);
                    } else if (messageResponse.has("errorCode") || messageResponse.has("errorMsg")) {
                        responseCode = messageResponse.optString("errorCode", Error.ErrorObject.MDM_SERVER_ERROR.errorCode);
                    } else {
                        responseCode = Error.ErrorObject.MDM_SERVER_ERROR.errorCode;
                    }
                }
            }
        } catch (Exception e) {
            this.isSuccess = false;
            responseCode = Error.ErrorObject.MDM_SERVER_ERROR.errorCode;
            android.util.Log.d("Err-MDMActionResp", e.toString());
        }
    }

}
