/*
 * Holds one row of the all-patches list and parses the server's allpatches array into such rows.
 * ParseJSON builds a new AllPatchData for each array element. It turns the status, severity,
 * approval, reboot, download and uninstall codes into Enums values through the Enums setters, and
 * keeps the counts and names as strings. The list it returns is the instance's own patchData
 * field.
 */
package com.calvodex.desktopcentral.Patch.all_patch.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllPatchData implements Serializable {
    public Enums.UninstallStatus patchUninstallStatus;
    public String patchId;
    public String patchStatusImage;
    /**
     * The counts stay strings as sent; the list adapter parses missing itself and shows installed
     * and failed as text.
     */
    public String installed;
    public String failed;
    public String statusImage;
    public Enums.ApprovalStatus statusId;
    public Enums.Severity severity;
    public String patchReleasedTime;
    public Enums.PatchApproval statusLabel;
    public String updatedTime;
    public String severityName;
    public String bulletinId;
    public String missing;
    public String firstName;
    public String patchName;
    public String patchDescription;
    public String platformName;
    public Enums.RebootStatus patchNoreboot;
    public Enums.DownloadStatus downloadStatus;
    public String updateName;
    public String sqnumber;
    public String patchStatusLabel;
    /**
     * ParseJSON appends to this list, so calling it twice on one instance returns the rows from
     * both responses.
     */
    public ArrayList<AllPatchData> patchData = new ArrayList<>();

    public ArrayList<AllPatchData> ParseJSON(JSONObject response) {
        try {
            // A response without an allpatches array gives null here, and the resulting exception
            // is swallowed, so the list comes back unchanged. An element that is not an object
            // likewise ends the loop but keeps the rows already added.
            JSONArray jsonArray = response.optJSONArray("allpatches");
            for (int rI = 0; rI < jsonArray.length(); rI++) {
                AllPatchData viewModel = new AllPatchData();
                JSONObject jsonObject = jsonArray.getJSONObject(rI);
                viewModel.patchUninstallStatus = Enums.setUninstallStatus(jsonObject.optString("patch_uninstall_status"));
                // optString gives an empty string for any absent key, so a missing field never
                // throws.
                viewModel.patchId = jsonObject.optString("patch_id");
                viewModel.patchStatusImage = jsonObject.optString("patch_status_image");
                viewModel.installed = jsonObject.optString("installed");
                viewModel.failed = jsonObject.optString("failed");
                viewModel.statusImage = jsonObject.optString("status_image");
                viewModel.statusId = Enums.setStatusId(jsonObject.optString("status_id"));
                viewModel.severity = Enums.setSeverity(jsonObject.optString("severity"));
                // The release time is stored as the string that Utilities.timeStampConversion
                // makes from the long; optLong passes 0 when the key is absent.
                viewModel.patchReleasedTime = Utilities.timeStampConversion(jsonObject.optLong("patch_released_time"));
                viewModel.statusLabel = Enums.setPatchApproval(jsonObject.optString("status_label"));
                viewModel.updatedTime = jsonObject.optString("update_time");
                viewModel.severityName = jsonObject.optString("severity_name");
                viewModel.bulletinId = jsonObject.optString("bulletin_id");
                viewModel.missing = jsonObject.optString("missing");
                viewModel.firstName = jsonObject.optString("first_name");
                viewModel.patchDescription = jsonObject.optString("patch_description");
                viewModel.patchName = jsonObject.optString("patch_name");
                viewModel.platformName = jsonObject.optString("platform_name");
                viewModel.patchNoreboot = Enums.setRebootStatusId(jsonObject.optString("patch_noreboot"));
                viewModel.downloadStatus = Enums.setDownloadStatus(jsonObject.optString("download_status"));
                viewModel.updateName = jsonObject.optString("update_name");
                viewModel.sqnumber = jsonObject.optString("sqnumber");
                viewModel.patchStatusLabel = jsonObject.optString("patch_status_label");
                patchData.add(viewModel);
            }
        } catch (Exception ignored) {
        }
        return patchData;
    }

    public class ViewModel {
        ViewModel(){}
    }
}
