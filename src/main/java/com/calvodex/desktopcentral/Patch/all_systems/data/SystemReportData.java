/*
 * Holds one patch entry of a system report and parses the "systemreport" JSON array into a list of
 * these. Most fields are copied as strings. Times are formatted through Utilities, and status,
 * severity, approval, reboot and download values are mapped to Enums types. Parsed entries go into
 * this instance's own list, which is then returned.
 */
package com.calvodex.desktopcentral.Patch.all_systems.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemReportData {

    public String patchUninstallStatus;
    public String deployRemarks;
    public String bulletinId;
    public String bulletinTitle;
    public Enums.PatchAffectedStatusLabel patchAffectedStatusLabel;
    public String patchName;
    public String patchAffectedStatusImage;
    public String platformName;
    public String patchType;
    public String vendorName;
    public String platform;
    public String pmseverityName;
    public String patchDownloadStatusImage;
    public String customerpatchstatusPatchId;
    public String patchId;
    public String status;
    public Enums.PatchStatus affectedPatchStatus;
    public String statusImage;
    public String errorKbUrl;
    public String deploymentStatus;
    public String patchInstallStatusImage;
    public String installedTime;
    public Enums.Severity severity;
    public String installpatchstatusPatchId;
    public String patchReleasedTime;
    public String patchReleasedDate;
    public Enums.PatchApproval statusLabel;
    public String severityName;
    public String patchInstallStatusLabel;
    public String resourceId;
    public String patchDescription;
    public String updateId;
    public String installpatchstatusResourceId;
    public String patchDownloadStatusLabel;
    public Enums.RebootStatus patchNoreboot;

    public Enums.DownloadStatus downloadStatus;
    public String patchStatus;
    public String installErrorCode;
    public String updateName;
    public String deployRemarksArgs;
    public String customerId;
    /**
     * The list belongs to the instance that parses and is never cleared. Calling ParseJSON twice
     * on the same object appends the second batch to the first.
     */
    public ArrayList<SystemReportData> systemReportDatas = new ArrayList<>();

    /**
     * Returns the instance's own list, not a copy. Later changes by the caller affect this
     * object's state.
     */
    public ArrayList<SystemReportData> ParseJSON(JSONObject jsonObject) {
        try {
            // optJSONArray returns null for a missing key. The length call then throws and is
            // caught below, leaving the list as it was.
            JSONArray jsonArray = jsonObject.optJSONArray("systemreport");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SystemReportData systemReportData = new SystemReportData();
                systemReportData.patchUninstallStatus = obj.optString("patch_uninstall_status");
                systemReportData.deployRemarks = obj.optString("deploy_remarks");

                systemReportData.bulletinId = obj.optString("bulletin_id");
                systemReportData.bulletinTitle = obj.optString("bulletin_title");
                systemReportData.patchAffectedStatusLabel = Enums.setPatchAffectedStatusLabel(obj.optString("patch_affected_status_label"));
                systemReportData.patchName = obj.optString("patch_name");
                systemReportData.patchAffectedStatusImage = obj.optString("patch_affected_status_image");
                systemReportData.platformName = obj.optString("platform_name");
                systemReportData.patchType = obj.optString("patch_type");
                systemReportData.vendorName = obj.optString("vendor_name");
                systemReportData.platform = obj.optString("platform");
                // Dotted names such as "pmseverity.name" are literal keys in the flat JSON object.
                systemReportData.pmseverityName = obj.optString("pmseverity.name");
                systemReportData.patchDownloadStatusImage = obj.optString("patch_download_status_image");
                systemReportData.customerpatchstatusPatchId = obj.optString("customerpatchstatus.patch_id");
                systemReportData.patchId = obj.optString("patch_id");
                systemReportData.status = obj.optString("status");
                systemReportData.affectedPatchStatus = Enums.setPatchStatus(obj.optString("affected_patch_status"));
                systemReportData.statusImage = obj.optString("status_image");
                systemReportData.errorKbUrl = obj.optString("error_kb_url");
                systemReportData.deploymentStatus = obj.optString("deployment_status");
                systemReportData.patchInstallStatusImage = obj.optString("patch_install_status_label");
                // A missing time reads as 0 through optLong before formatting.
                systemReportData.installedTime = Utilities.timeStampConversion(obj.optLong("installed_time"));
                systemReportData.severity = Enums.setSeverity(obj.optString("severity"));
                systemReportData.installpatchstatusPatchId = obj.optString("installpatchstatus.patch_id");
                // The same "patch_released_time" value feeds both a time string and a date-only
                // string.
                systemReportData.patchReleasedTime = Utilities.timeStampConversion(obj.optLong("patch_released_time"));
                systemReportData.patchReleasedDate = Utilities.dateStamp(obj.optLong("patch_released_time"));
                systemReportData.statusLabel = Enums.setPatchApproval(obj.optString("status_label"));
                systemReportData.severityName = obj.optString("severity_name");
                systemReportData.patchInstallStatusLabel = obj.optString("patch_install_status_label");
                systemReportData.resourceId = obj.optString("resource_id");
                systemReportData.patchDescription = obj.optString("patch_description");
                systemReportData.updateId = obj.optString("update_id");
                systemReportData.installpatchstatusResourceId = obj.optString("installpatchstatus.resource_id");
                systemReportData.patchDownloadStatusLabel = obj.optString("patch_download_status_label");
                // The raw string, "" when absent, is passed to the Enums setter for mapping.
                systemReportData.patchNoreboot = Enums.setRebootStatusId(obj.optString("patch_noreboot"));
                systemReportData.downloadStatus = Enums.setDownloadStatus(obj.optString("download_status"));
                systemReportData.patchStatus = obj.optString("patch_status");
                systemReportData.installErrorCode = obj.optString("install_error_code");
                systemReportData.updateName = obj.optString("update_name");
                systemReportData.deployRemarksArgs = obj.optString("deploy_remarks_args");
                systemReportData.customerId = obj.optString("customer_id");

                // An entry is added only once every field is set. An exception on one entry stops
                // the loop, keeping only earlier entries.
                systemReportDatas.add(systemReportData);
            }
        } catch (Exception e) {
        }
        // After a failure the list may be partial or empty, with no error reported to the caller.
        return systemReportDatas;
    }

}
