/*
 * Turns the "systemreport" array of a JSON response into a list of per-patch records that can be
 * passed between screens and saved, since each record is Serializable. A caller creates one
 * instance and calls ParseJSON on it. Each array element becomes a new instance whose fields copy
 * the matching JSON keys. Epoch times are formatted through Utilities, and status, severity,
 * approval, reboot and download strings are mapped into Enums types. The new records are appended
 * to the calling instance's list, and that list is returned.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanSystemPatchSummaryData implements Serializable {
    public Enums.PatchAffectedStatusLabel patchAffectedStatusLabel;
    public Enums.Severity severity;
    public String patchName;
    public String customerpatchstatusPatchId;
    public Enums.RebootStatus patchNoreboot;
    public Enums.PatchStatus affectedPatchStatus;
    public String patchUninstallStatus;
    public String patchDownloadStatusImage;
    public String deployRemarks;
    public String patchReleasedDate;
    public String bulletinId;
    public String bulletinTitle;
    public Enums.DownloadStatus downloadStatus;
    public String deployRemarksArgs;
    public String pmseverityName;
    public String updateName;
    public String patchStatus;
    public String patchAffectedStatusImage;
    public String customerId;
    public String platformName;
    public String patchType;
    public String platform;
    public String vendorName;
    public String patchId;
    public String resourceId;
    public String installErrorCode;
    public String patchDescription;
    public String
            status;
    public String patchDownloadStatusLabel;
    public String installpatchstatusResourceId;
    public String statusImage;
    public String patchInstallStatusImage;
    public String patchReleasedTime;
    public String updateId;
    /**
     * This is an approval enum, not text. It is built from the "status_label" string by
     * Enums.setPatchApproval.
     */
    public Enums.PatchApproval statusLabel;
    public String deploymentStatus;
    public String errorKbUrl;
    public String patchInstallStatusLabel;
    public String severityName;
    public String installedTime;
    public String installpatchstatusPatchId;

    /**
     * Collects the results of ParseJSON on this instance. It is never cleared, so a second call on
     * the same instance appends after the first batch.
     */
    public ArrayList<com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData> systemReportDatas = new ArrayList<com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData>();


    /**
     * Returns this instance's list with one record per array element, in array order. A missing
     * "systemreport" key makes optJSONArray return null, and array.length() then throws. The empty
     * catch swallows that and any other error, so the method never throws. It returns the records
     * built before the failure, possibly none.
     */
    public ArrayList<ScanSystemPatchSummaryData> ParseJSON (JSONObject scanSystemsReportJSON) {
        try {
            JSONArray array = scanSystemsReportJSON.optJSONArray("systemreport");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData data = new com.calvodex.desktopcentral.Patch.scan_systems.Data.ScanSystemPatchSummaryData();

                data.patchUninstallStatus= json.optString("patch_uninstall_status");
                data.deployRemarks = json.optString("deploy_remarks");
                data.bulletinId = json.optString("bulletin_id");
                data.bulletinTitle=json.optString("bulletin_title");
                data.patchAffectedStatusLabel = Enums.setPatchAffectedStatusLabel(json.optString("patch_affected_status_label"));
                data.patchName = json.optString("patch_name");
                data.patchAffectedStatusImage=json.optString("patch_affected_status_image");
                data.platformName = json.optString("platform_name");
                data.patchType=json.optString("patch_type");
                data.vendorName=json.optString("vendor_name");
                data.platform=json.optString("platform");
                data.pmseverityName=json.optString("pmseverity.name");
                data.patchDownloadStatusImage=json.optString("patch_download_status_image");
                data.customerpatchstatusPatchId=json.optString("customerpatchstatus.patch_id");
                data.patchId=json.optString("patch_id");
                data.status= json.optString("status");
                data.affectedPatchStatus = Enums.setPatchStatus(json.optString("affected_patch_status"));
                data.statusImage = json.optString("status_image");
                data.errorKbUrl = json.optString("error_kb_url");
                data.deploymentStatus=json.optString("deployment_status");
                data.patchInstallStatusImage=json.optString("patch_install_status_label");
                // installed_time is read with optLong, so a missing or non-numeric value reaches
                // timeStampConversion as 0.
                data.installedTime = Utilities.timeStampConversion(json.optLong("installed_time"));
                data.severity=Enums.setSeverity(json.optString("severity"));
                data.installpatchstatusPatchId=json.optString("installpatchstatus.patch_id");
                // The same patch_released_time value feeds two formatters. timeStampConversion
                // fills patchReleasedTime and Utilities.dateStamp fills patchReleasedDate, so both
                // fields always derive from one source number.
                data.patchReleasedTime=Utilities.timeStampConversion(json.optLong("patch_released_time"));
                data.patchReleasedDate=Utilities.dateStamp(json.optLong("patch_released_time"));
                data.statusLabel=Enums.setPatchApproval(json.optString("status_label"));
                data.severityName=json.optString("severity_name");
                data.patchInstallStatusLabel=json.optString("patch_install_status_label");
                data.resourceId = json.optString("resource_id");
                data.patchDescription=json.optString("patch_description");
                data.updateId=json.optString("update_id");
                data.installpatchstatusResourceId = json.optString("installpatchstatus.resource_id");
                data.patchDownloadStatusLabel=json.optString("patch_download_status_label");
                data.patchNoreboot = Enums.setRebootStatusId(json.optString("patch_noreboot"));
                data.downloadStatus = Enums.setDownloadStatus(json.optString("download_status"));
                data.patchStatus = json.optString("patch_status");
                data.installErrorCode = json.optString("install_error_code");
                data.updateName = json.optString("update_name");
                data.deployRemarksArgs = json.optString("deploy_remarks_args");
                data.customerId = json.optString("customer_id");

                // The record is added only after all fields are set. A failure inside an element
                // drops that element and every element after it.
                systemReportDatas.add(data);
            }
        } catch (Exception ex) {

        }
        return systemReportDatas;
    }
}
