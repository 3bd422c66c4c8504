/*
 * Turns the "scandetails" array of a JSON response into a list of per-computer scan records that
 * can be passed between screens and saved, since each record is Serializable. A caller creates one
 * instance and calls ParseJSON on it. Each array element becomes a new instance whose fields come
 * from the matching JSON keys. Numeric timestamps are formatted through
 * Utilities.timeStampConversion, and status strings are mapped into Enums types. The new records
 * are appended to the calling instance's own list, and that list is returned.
 */
package com.calvodex.desktopcentral.Patch.scan_systems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanDetailData implements Serializable {

    /**
     * Collects the results of ParseJSON on this instance. It is never cleared, so parsing twice
     * with the same instance appends the second batch after the first.
     */
    public ArrayList<ScanDetailData> scanDetailDatas = new ArrayList<ScanDetailData>();;

    public String resourceId;
    public String resourceName;
    public String patchStatusImage;
    public String agentLoggedOnUsers;
    /**
     * The enum-typed fields are filled through the Enums setter methods from the raw JSON strings.
     * The Overview fragment reads their value and colour, or detailViewColor for scanStatus.
     */
    public Enums.ScanStatus scanStatus;
    public String location;
    public String branchOfficeName;
    /**
     * The time fields filled through timeStampConversion hold formatted text, not epoch numbers.
     * lastSyncTime and computerStatusUpdateTime are copied as raw strings with no conversion.
     */
    public String lastScanTime;
    public Enums.OsLanguage osLanguage;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String lastSuccessfulScan;
    public String osName;
    public Enums.InstallStatus installationStatus;
    public String patchStatusLabel;
    public Enums.ResourceHealthStatus resourceHealthStatus;

    public String oslanguageI18n;
    public String description;
    public String agentInstalledDir;
    public String ownerEmailId;
    public String servicePack;
    public String patchmgmtosinfoResourceId;
    public String osPlatformName;
    public String computerStatusUpdateTime;
    public String agentInstalledOn;
    public String agentVersion;
    public String lastSyncTime;
    public String macAddress;
    public String osPlatform;
    public String agentLastBootupTime;
    public String searchTag;
    public String owner;
    public String branchofficedetailsBranchOfficeId;
    public String osPlatformId;
    public String agentLastContactTime;
    public String domainNetbiosName;
    public String scanRemarks;
    public String scanRemarksArgs;
    public String oslanguageLanguageid;
    public String osflavorId;
    public String osLanguageAbbr;
    public String branchmemberresourcerelResourceId;
    public String statusLabel;
    public String branchOfficeId;
    public String pmreshealthstatusResourceId;
    public String errorKbUrl;
    public String ipAddress;


    /**
     * Returns this instance's list with one new record per array element, in array order. If the
     * key is absent, optJSONArray gives null and array.length() throws. The empty catch swallows
     * that and any later error, so the caller never gets an exception. It gets whatever records
     * were added before the failure, possibly none.
     */
    public ArrayList<ScanDetailData> ParseJSON(JSONObject scanDetailsJSON) {
        try {
            JSONArray array = scanDetailsJSON.optJSONArray("scandetails");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ScanDetailData data = new ScanDetailData();

                data.computerLiveStatus = Enums.setComputerStatus(json.optString("computer_live_status"));
                data.searchTag = json.optString("search_tag");
                // Timestamps are read with optLong, so a missing or non-numeric value becomes 0
                // before it is formatted. The same holds for the contact, installed-on,
                // last-successful-scan and last-scan times below.
                data.agentLastBootupTime = Utilities.timeStampConversion(json.optLong("agent_last_bootup_time"));
                data.osPlatform = json.optString("os_platform");
                data.patchStatusImage = json.optString("patch_status_image");
                data.location = json.optString("location");
                data.scanRemarks = json.optString("scan_remarks");
                data.agentInstalledDir = json.optString("agent_installed_dir");
                data.osPlatformId = json.optString("os_platform_id");
                data.scanStatus = Enums.setScanStatus(json.optString("scan_status"));
                data.agentLoggedOnUsers = json.optString("agent_logged_on_users");
                data.computerStatusUpdateTime = json.optString("computer_status_update_time");
                data.oslanguageI18n = json.optString("oslanguage.i18n");
                data.description = json.optString("description");
                data.servicePack = json.optString("service_pack");
                data.branchOfficeId = json.optString("branch_office_id");
                data.ownerEmailId = json.optString("owner_email_id");
                data.osLanguageAbbr = json.optString("os_language_abbr");
                data.agentLastContactTime = Utilities.timeStampConversion(json.optLong("agent_last_contact_time"));// convert
                data.branchofficedetailsBranchOfficeId = json.optString("branchofficedetails.branch_office_id");
                data.oslanguageLanguageid = json.optString("oslanguage.languageid");
                data.scanRemarksArgs = json.optString("scan_remarks_args");
                data.pmreshealthstatusResourceId = json.optString("branch_office_name");
                data.branchmemberresourcerelResourceId=json.optString("pmreshealthstatus.resource_id");
                data.errorKbUrl=json.optString("error_kb_url");
                data.osflavorId=json.optString("osflavor_id");
                data.statusLabel=json.optString("status_label");
                data.branchOfficeName=json.optString("branch_office_name");
                data.lastSyncTime=json.optString("last_sync_time");
                data.agentInstalledOn=Utilities.timeStampConversion(json.optLong("agent_installed_on"));//convert
                data.lastSuccessfulScan=Utilities.timeStampConversion(json.optLong("last_successful_scan"));//convert
                data.installationStatus = Enums.setInstallStatus(json.optString("installation_status"));
                data.macAddress=json.optString("mac_address");
                data.resourceId=json.optString("resource_id");
                data.domainNetbiosName=json.optString("domain_netbios_name");
                data.patchmgmtosinfoResourceId=json.optString("patchmgmtosinfo.resource_id");
                data.agentVersion=json.optString("agent_version");
                data.ipAddress=json.optString("ip_address");
                data.osName=json.optString("os_name");
                data.resourceName=json.optString("resource_name");
                data.osLanguage=Enums.setOsLanguage(json.optString("os_language"));
                data.osPlatformName=json.optString("os_platform_name");
                data.owner=json.optString("owner");
                data.lastScanTime=Utilities.timeStampConversion(json.optLong("last_scan_time"));//convert
                data.patchStatusLabel=json.optString("patch_status_label");
                data.resourceHealthStatus = Enums.setHealthStatus(json.optString("resource_health_status"));

                // The record is appended only after every field is set. An exception partway
                // through an element leaves that element out, together with all later elements.
                scanDetailDatas.add(data);
            }
        } catch (Exception ex) {

        }
        return scanDetailDatas;
    }
}
