/*
 * Maps the reply to a device or patch action onto an Error.ErrorObject result. The whole body is
 * lowercased, then the first action keyword found anywhere in the text either returns a fixed
 * result or picks the object whose "status" is read. That status is matched against known texts,
 * and unknown text gives UNKNOWN_ERROR. The status field keeps its value on the instance after the
 * call.
 */
package com.calvodex.desktopcentral.Common.Data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActionResponse implements Serializable {
    public String status;

    public PostActionResponse() {
    }

    public Error.ErrorObject parseJSON(final JSONObject jsonObject, String request) {
        // Keys and values are lowercased together, so the keyword tests and the switch below see
        // only lowercase text.
        String response = jsonObject.toString().toLowerCase();

        try {
            JSONObject jsonObjectNew = new JSONObject(response), jsonResp;
            // Keywords are found by substring anywhere in the text, including values, so order
            // decides: "unapprovepatch" must be tested before "approvepatch", which it contains.
            if (response.contains("downloadpatch")) {
                jsonResp = jsonObjectNew.getJSONObject("downloadpatch");
            } else if (response.contains("declinepatch")) {
                jsonResp = jsonObjectNew.getJSONObject("declinepatch");
            } else if (response.contains("installpatch")) {
                return Error.ErrorObject.PATCHES_DEPLOY_SUCCESS;
            } else if (response.contains("settings")) {
                return Error.ErrorObject.SETTINGS_SAVE_SUCCESS;
            } else if (response.contains("unapprovepatch")) {
                return Error.ErrorObject.PATCH_UNAPPROVE_SUCCESS;
            } else if (response.contains("approvepatch")) {
                return Error.ErrorObject.PATCH_APPROVE_SUCCESS;
            } else if (response.contains("updatedb")) {
                return Error.ErrorObject.UPDATE_DB_SUCCESS;
            } else if (request.contains("/removecomputer")) {
                return Error.ErrorObject.REMOVE_COMPUTER_SUCCESS;
            } else {
                // Without a "computers" object the JSONException is caught, and status stays null
                // on a fresh instance.
                jsonResp = jsonObjectNew.getJSONObject("computers");
            }

            status = jsonResp.optString("status");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No status could be read from the response
        if (status == null) {
            return Error.ErrorObject.UNKNOWN_ERROR;
        }

        // RETURN ERROR OBJECT CORRESPONDING TO THE API STATUS
        switch (status) {
            // Installation Success
            case "installation initiated successfully":
                return Error.ErrorObject.INSTALLATION_SUCCESS;

            // UN-INSTALLATION Success
            case "uninstallation initiated successfully":
                return Error.ErrorObject.UN_INSTALLATION_SUCCESS;

            // REMOVE COMPUTER Success
            case "computer removal initiated successfully":
                return Error.ErrorObject.REMOVE_COMPUTER_SUCCESS;

            // SCAN Success
            case "scan initiated successfully":
                return Error.ErrorObject.SCAN_SUCCESS;

            // DOWNLOAD Success
            case "download initiated successfully":
                return Error.ErrorObject.DOWNLOAD_SUCCESS;

            // DECLINE Success
            case "initiated successfully":
                return Error.ErrorObject.DECLINE_SUCCESS;
            //Config settings save success
            case "General settings save action performed sucessfully":
                return Error.ErrorObject.SETTINGS_SAVE_SUCCESS;

            // REMOTE TOOL SHUTDOWN Success
            case "action initiated successfully":
                return Error.ErrorObject.TOOLS_SHUTDOWN_INIT_SUCCESS;

            // REMOTE TOOL WOL Success
            case "wake on lan action initiated successfully":
                return Error.ErrorObject.TOOLS_WOL_INIT_SUCCESS;

            //Previous Action In Progress
            case "":
                return Error.ErrorObject.PREV_ACTION_IN_PROGRESS;

            default:
                return Error.ErrorObject.UNKNOWN_ERROR;
        }
    }
}
