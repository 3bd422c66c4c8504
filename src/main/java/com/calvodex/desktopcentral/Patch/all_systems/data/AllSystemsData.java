/*
 * Holds one managed system's patch and agent details and turns the "allsystems" JSON array into a
 * list of these objects. Most values are copied as strings with optString. Timestamps are
 * formatted through Utilities.timeStampConversion, status values are mapped to Enums types, and
 * the missing-patch counts are read as ints. Installed-patch counts are forced to digit-only
 * strings. The class is Serializable so an instance can be passed whole.
 */
package com.calvodex.desktopcentral.Patch.all_systems.data;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllSystemsData implements Serializable {
    public String shutdownStatusUpdateTime;
    public String agentLastBootupTime;
    public String location;
    public String agentLoggedOnUsers;
    public String lastOperation;
    public String computerStatusUpdateTime;
    public String oslanguageI18n;
    public String servicePack;
    public String description;
    public String osLanguageAbbr;
    public String lowPatchCount;
    public String agentLastContactTime;
    public String totalTpPatches;
    public String statusImage;
    public String timezoneOffset;
    public String osflavorId;
    public String lastSyncTime;
    public String ipAddress;
    public String osName;
    public String resourceName;
    public String osPlatformName;
    public String owner;
    public String moderatePatchCount;
    public String resourceResourceId;
    public String searchTag;
    public String osPlatform;
    public String shutdownStatus;
    public String totalMsPatches;
    public String scanRemarks;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    public int missingTpPatches;
    public String remarks;
    public String lastPatchedTime;
    public Enums.ScanStatus scanStatus;
    public String branchOfficeId;
    public String ownerEmailId;
    public String importantPatchCount;
    public String deploymentStatus;
    public String criticalPatchCount;
    public String statusLabel;
    public String branchOfficeName;
    public String lastSuccessfulScan;
    public String macAddress;
    public String resourceId;
    public String domainNetbiosName;
    public Enums.OsLanguage osLanguage;
    public int missingMsPatches;
    public String lastActionInitiatedOn;
    public String lastScanTime;
    public Enums.ResourceHealthStatus resourceHealthStatus;
    public String installedMsPatches;
    public String installedTpPatches;
    public Enums.ComputerLiveStatus computerLiveStatus;
    /**
     * Selection flag kept on the item itself; each parse starts it as false.
     */
    public boolean isCheckBoxSelected;

    /**
     * Instance method that ignores its own fields and returns new objects. Call it on any
     * throwaway instance. On any exception, such as a missing "allsystems" key, it logs and
     * returns the items parsed before the failure.
     */
    public ArrayList<AllSystemsData> parseJSON(JSONObject jsonObject) {
        ArrayList<AllSystemsData> mList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("allsystems");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.getJSONObject(i);
                AllSystemsData data = new AllSystemsData();
                // optString returns an empty string for a missing key. The Enums setters therefore
                // receive "" rather than null.
                data.computerLiveStatus = Enums.setComputerStatus(obj.optString("computer_live_status"));
                data.shutdownStatusUpdateTime = obj.optString("shutdown_status_update_time");
                // optLong yields 0 for a missing or non-numeric value, and that 0 is what gets
                // formatted.
                data.agentLastBootupTime = Utilities.timeStampConversion(obj.optLong("agent_last_bootup_time"));
                data.location = obj.optString("location");
                data.agentLoggedOnUsers = obj.optString("agent_logged_on_users");
                data.lastOperation = obj.optString("last_operation");
                data.computerStatusUpdateTime = obj.optString("computer_status_update_time");
                // The dotted names are literal JSON keys, not nested paths.
                data.oslanguageI18n = obj.optString("oslanguage.i18n");
                data.servicePack = obj.optString("service_pack");
                data.description = obj.optString("description");
                data.osLanguageAbbr = obj.optString("os_language_abbr");
                data.lowPatchCount = obj.optString("low_patch_count");
                data.agentLastContactTime = Utilities.timeStampConversion(obj.optLong("agent_last_contact_time"));
                data.totalTpPatches = obj.optString("total_tp_patches");
                data.statusImage = obj.optString("status_image");
                data.timezoneOffset = obj.optString("timezone_offset");
                data.osflavorId = obj.optString("osflavor_id");
                data.lastSyncTime = obj.optString("last_sync_time");
                data.ipAddress = obj.optString("ip_address");
                data.osName = obj.optString("os_name");
                data.resourceName = obj.optString("resource_name");
                data.osPlatformName = obj.optString("os_platform_name");
                data.owner = obj.optString("owner");
                data.moderatePatchCount = obj.optString("moderate_patch_count");
                data.resourceResourceId = obj.optString("resource.resource_id");
                data.searchTag = obj.optString("search_tag");
                data.osPlatform = obj.optString("os_platform");
                data.shutdownStatus = obj.optString("shutdown_status");
                data.totalMsPatches = obj.optString("total_ms_patches");
                data.scanRemarks = obj.optString("scan_remarks");
                data.missingTpPatches = obj.optInt("missing_tp_patches");
                data.remarks = obj.optString("remarks");
                data.lastPatchedTime = Utilities.timeStampConversion(obj.optLong("last_patched_time"));
                data.scanStatus = Enums.setScanStatus(obj.optString("scan_status"));
                data.branchOfficeId = obj.optString("branch_office_id");
                data.ownerEmailId = obj.optString("owner_email_id");
                data.importantPatchCount = obj.optString("important_patch_count");
                data.deploymentStatus = obj.optString("deployment_status");
                data.criticalPatchCount = obj.optString("critical_patch_count");
                data.statusLabel = obj.optString("status_label");
                data.branchOfficeName = obj.optString("branch_office_name");
                data.lastSuccessfulScan = Utilities.timeStampConversion(obj.optLong("last_successful_scan"));
                data.macAddress = obj.optString("mac_address");
                data.resourceId = obj.optString("resource_id");
                data.domainNetbiosName = obj.optString("domain_netbios_name");
                data.osLanguage = Enums.setOsLanguage(obj.optString("os_language"));
                data.missingMsPatches = obj.optInt("missing_ms_patches");
                data.lastActionInitiatedOn = obj.optString("last_action_initiated_on");
                data.lastScanTime = Utilities.timeStampConversion(obj.optLong("last_scan_time"));
                data.resourceHealthStatus = Enums.setHealthStatus(obj.optString("resource_health_status"));
                data.installedMsPatches = obj.optString("installed_ms_patches");
                data.installedTpPatches = obj.optString("installed_tp_patches");
                data.isCheckBoxSelected= false;
                // The pattern must match the whole string. "12" is kept, while "", "-1" or "N/A"
                // becomes "0", so later numeric parsing of these counts gets digits.
                if (!data.installedTpPatches.matches("[0-9]+"))
                {
                    data.installedTpPatches= "0";
                }
                if (!data.installedMsPatches.matches("[0-9]+"))
                {
                    data.installedMsPatches= "0";
                }
                // An item is added only after all its fields are set, so a failure partway through
                // one object drops that object.
                mList.add(data);
            }
        } catch (Exception e) {
            // The error is only logged; callers cannot tell a failed parse from an empty result.
            Log.e("ParseErr-AllSystemsData", e.toString());
        }
        return mList;
    }
}
