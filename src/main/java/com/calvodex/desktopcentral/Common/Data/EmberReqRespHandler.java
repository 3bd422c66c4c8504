/*
 * Parses a JSON reply into a success flag, an error code and message, and the parsed body, all
 * read from public fields after a parse call. A reply counts as success only when it is a JSON
 * object with none of the four error keys. The array overload first wraps a top-level array under
 * "customers" and falls back to the object parse. The error fields start at the internal-error
 * code and message.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmberReqRespHandler {

    public boolean isSuccess = false;
    public JSONObject messageResponse = new JSONObject();
    public String errorCode;
    public String errorMsg;

    public EmberReqRespHandler() {
        errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
        errorMsg = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message;
    }

    public void parseJSON(String response) {
        try {
            messageResponse = new JSONObject(response);
            // The camelCase pair is checked first, so a body with both styles reports the
            // camelCase values; a missing partner key falls back to the default code or message.
            if (messageResponse.has("errorCode") || messageResponse.has("errorMsg")) {
                this.isSuccess = false;
                errorCode = messageResponse.optString("errorCode", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                errorMsg = messageResponse.optString("errorMsg", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message);
            } else if (messageResponse.has("error_code") || messageResponse.has("error_description")) {
                this.isSuccess = false;
                errorCode = messageResponse.optString("error_code", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                errorMsg = messageResponse.optString("error_description", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message);
            } else {
                // Error fields are not cleared here, so on a fresh instance they still hold the
                // internal-error defaults after success.
                this.isSuccess = true;
            }
        } catch (JSONException e) {
            this.isSuccess = false;
            errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
            errorMsg = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.message;
            android.util.Log.d("Err-EmberReqResp", e.toString());
        }
    }

    public void parseJSON(String response, boolean isArrayResponse) {
        if (isArrayResponse) {
            try {
                // An array body such as [{...},{...}] becomes {"customers":[...]} with the error
                // fields left at their defaults. An object body throws here and is parsed again as
                // an object.
                JSONArray array = new JSONArray(response);
                JSONObject newObject = new JSONObject();
                newObject.put("customers", array);

                this.isSuccess = true;
                messageResponse = newObject;

            } catch (JSONException e) {
                parseJSON(response);
            }
        } else {
            parseJSON(response);
        }
    }

}
