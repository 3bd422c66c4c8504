/*
 * Turns a JSON response into a list of computer records, one for each element of its "computers"
 * array. The parse method can be called on any instance, reads none of its fields and returns
 * newly built records. Each record copies string values by key, passes three long values through
 * Utilities.timeStampConversion and turns two status strings into enum values. The records are
 * serializable, so they can be placed in an Android bundle.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the received data from Rest data
 */

public class RdsComputerData implements Serializable {

    /**
     * Filled by timeStampConversion from the long "meeting_startup_time"; a missing key passes 0
     * to it.
     */
    public String meetingStartupTime;
    public String osPlatformId;
    public String customerId;
    public String imageName;
    public String clientDomain;
    public String branchOfficeDetailsId;
    public String agentLoggedOnUsers;
    public String clientName;
    public String macAddress;
    public String configStatusDefnId;
    public String resourceId;
    public String ipAddress;
    public String domainNetbiosName;
    public String agentVersion;
    /**
     * Converted the same way from "meeting_request_time".
     */
    public String meetingRequestTime;
    public String resourceName;
    /**
     * Kept as the raw response string, unlike the three converted times; modifiedTime,
     * lastSyncTime and the other time-named strings are raw too.
     */
    public String addedTime;
    public String userResId;
    public String osVersion;
    public String rcRemarks;
    /**
     * Converted through timeStampConversion from the long "agent_last_contact_time".
     */
    public String agentLastContactTime;
    public String errorKbUrl;
    public String osPlatformName;
    public String label;
    public String rcResourceId;
    public String branchOfficeId;
    public String statusLabel;
    public String remarks;
    public String agentInstalledOn;
    public String isResourceInactive;
    public String agentLocation;
    public String osPlatform;
    public String statusUpdatedTime;
    public String branchOfficeName;
    public String lastSyncTime;
    public String dbAddedTime;
    public String rdsExcCompResId;
    public String remarksArgs;
    public String osName;
    public String resourceType;
    public String manageComputerResourceId;
    public String dbUpdatedTime;
    public String modifiedTime;
    public String managedComputerRemarksArgs;
    public String meetingStatus;
    public String managedStatus;
    public String resourceMacIP;
    public String installationStatus;
    public String servicePack;
    public String statusName;
    public String computerStatusUpdateTime;
    /**
     * Set from the "computer_live_status" string through Enums.setComputerStatus, not kept as
     * text.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    /**
     * Holds an enum value built by Enums.setRdsConnectionStatus from the "status_id" string, not
     * the raw string.
     */
    public Enums.RdsConnectionStatus statusId;
    public String loginId;



    public ArrayList<RdsComputerData> parseJSON(JSONObject jsonObject){

        // Returned even on failure, so callers get an empty or partly filled list, never null.
        ArrayList<RdsComputerData> arrayList = new ArrayList<>();

        try {
            // Throws when "computers" is missing or not an array; the catch then leaves the list
            // empty.
            JSONArray jsonArray = jsonObject.getJSONArray("computers");
            for (int i = 0; i < jsonArray.length(); i++) {
                // If an element is not an object, the exception ends the loop: records added
                // before it are kept and later ones are lost.
                JSONObject obj = jsonArray.getJSONObject(i);

                RdsComputerData rdsComputerData = new RdsComputerData();
                // optString gives an empty string for a missing key, so an absent field does not
                // stop the record.
                rdsComputerData.rcResourceId = obj.optString("rc_resource_id");
                rdsComputerData.computerLiveStatus = Enums.setComputerStatus(obj.optString("computer_live_status"));
                rdsComputerData.remarksArgs = obj.optString("remarks_args");
                // Dotted names such as "resourcemacip.ip_address" are looked up as literal flat
                // keys; org.json does not follow them into nested objects.
                rdsComputerData.resourceMacIP = obj.optString("resourcemacip.ip_address");
                rdsComputerData.meetingStatus = obj.optString("meeting_status");
                rdsComputerData.managedComputerRemarksArgs = obj.optString("managedcomputer.remarks_args");
                rdsComputerData.agentLoggedOnUsers = obj.optString("agent_logged_on_users");
                rdsComputerData.clientDomain = obj.optString("client_domain");
                rdsComputerData.computerStatusUpdateTime = obj.optString("computer_status_update_time");
                rdsComputerData.imageName = obj.optString("image_name");
                rdsComputerData.statusName = obj.optString("status_name");
                rdsComputerData.servicePack = obj.optString("service_pack");
                // optLong gives 0 for a missing or non-numeric value, and that 0 is what the
                // conversion receives.
                rdsComputerData.agentLastContactTime = Utilities.timeStampConversion(obj.optLong("agent_last_contact_time"));
                rdsComputerData.loginId = obj.optString("login_id");
                rdsComputerData.meetingStartupTime = Utilities.timeStampConversion(obj.optLong("meeting_startup_time"));
                rdsComputerData.managedStatus = obj.optString("managed_status");
                rdsComputerData.modifiedTime = obj.optString("modified_time");
                rdsComputerData.statusId = Enums.setRdsConnectionStatus(obj.optString("status_id"));
                rdsComputerData.label = obj.optString("label");
                rdsComputerData.lastSyncTime = obj.optString("last_sync_time");
                rdsComputerData.agentInstalledOn = obj.optString("agent_installed_on");
                rdsComputerData.installationStatus = obj.optString("installation_status");
                rdsComputerData.ipAddress = obj.optString("ip_address");
                rdsComputerData.agentVersion = obj.optString("agent_version");
                rdsComputerData.osName = obj.optString("os_name");
                rdsComputerData.resourceName = obj.optString("resource_name");
                rdsComputerData.manageComputerResourceId = obj.optString("managedcomputer.resource_id");
                rdsComputerData.resourceType = obj.optString("resource_type");
                rdsComputerData.osPlatformName = obj.optString("os_platform_name");
                rdsComputerData.statusUpdatedTime = obj.optString("status_updated_time");
                rdsComputerData.osPlatform = obj.optString("os_platform");
                rdsComputerData.remarks = obj.optString("remarks");
                rdsComputerData.rcRemarks = obj.optString("rc_remarks");
                rdsComputerData.osPlatformId = obj.optString("os_platform_id");
                rdsComputerData.dbUpdatedTime = obj.optString("db_updated_time");
                rdsComputerData.branchOfficeId = obj.optString("branch_office_id");
                rdsComputerData.isResourceInactive = obj.optString("is_resource_inactive");
                rdsComputerData.configStatusDefnId = obj.optString("configstatusdefn.status_id");
                rdsComputerData.clientName = obj.optString("client_name");
                rdsComputerData.branchOfficeDetailsId = obj.optString("branchofficedetails.branch_office_id");
                rdsComputerData.errorKbUrl = obj.optString("error_kb_url");
                rdsComputerData.statusLabel = obj.optString("status_label");
                rdsComputerData.branchOfficeName = obj.optString("branch_office_name");
                rdsComputerData.osVersion = obj.optString("os_version");
                rdsComputerData.meetingRequestTime = Utilities.timeStampConversion(obj.optLong("meeting_request_time"));
                rdsComputerData.macAddress = obj.optString("mac_address");
                rdsComputerData.domainNetbiosName = obj.optString("domain_netbios_name");
                rdsComputerData.dbAddedTime = obj.optString("db_added_time");
                rdsComputerData.resourceId = obj.optString("resource_id");
                rdsComputerData.userResId = obj.optString("userresource.resource_id");
                rdsComputerData.addedTime = obj.optString("added_time");
                rdsComputerData.agentLocation = obj.optString("agent_location");
                rdsComputerData.rdsExcCompResId = obj.optString("rdsexcludecomputers.resource_id");
                rdsComputerData.customerId = obj.optString("customer_id");
                // A record is added only after all its assignments succeed, so a failure inside
                // the loop never leaves a half-filled record in the list.
                arrayList.add(rdsComputerData);
            }
        } catch (Exception e) {
            // The error is only printed; the caller is not told that parsing stopped early.
            e.printStackTrace();
        }

        return arrayList;
    }


}
