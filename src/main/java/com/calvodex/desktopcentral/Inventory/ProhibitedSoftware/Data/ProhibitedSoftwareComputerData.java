/*
 * Turns a JSON response holding a "computers" array into a list of flat records, one per array
 * element, each a new ProhibitedSoftwareComputerData whose fields are copied from snake_case keys.
 * The instance that ParseJSON is called on acts only as the collector: its list field receives the
 * records and is then returned. Six count fields have the placeholder "--" turned into "0". Two
 * epoch values are converted through Utilities helpers, and the live status is mapped through
 * Enums.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProhibitedSoftwareComputerData implements Serializable {
    /**
     * Every field is set only by ParseJSON on the record it creates; the collector instance itself
     * keeps all of them null.
     */
    public String AgentLoggedOnUsers;
    public String AssetTag;
    public String BootUpState;
    public String BranchOfficeId;
    public String BranchOfficeName;
    public String ComputerDescription;
    /**
     * This is the only field that is not a String; it holds whatever Enums.setComputerStatus
     * returns for the raw "computer_live_status" text.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String ComputerStatus;
    public String ComputerStatusUpdateTime;
    public String DomainNetBiosName;
    public String IpAddress;
    public String Memory;
    public String MacAddress;
    public String Model;
    public String NoOfProcessors;
    public String PrimaryOwnerName;
    public String ServiceTag;
    public String SystemType;
    public String ResourceName;
    public String ResourceId;
    public String SwUsageType;
    public String OsPlatform;
    public String Location;
    public String Architecture;
    public String SoftwareVersion;
    public String SoftwareName;
    public String UserComponentId;
    public String InstalledDate;
    public String UninstallStatus;
    public String UninstallRemarks;
    public String OsFlavorId;
    /**
     * LastSyncTime is stored as the raw text from the response, unlike InstalledDate and
     * LastSuccessfulScan, which are converted from numbers.
     */
    public String LastSyncTime;
    public String UserName;
    public String DisplayName;
    public String ComputerResourceId;
    public String Domain;
    public String RejectedProhibitedCount;
    public String ProhibitedSwResourceId;
    public String TotalProhibitedCount;
    public String ApprovedProhibitedCount;
    public String NotRequestedCount;
    public String LastSuccessfulScan;
    public String TotalRequestedCount;
    public String PendingApprovalCount;

    /**
     * Every call to ParseJSON on the same instance appends to this list, so two calls return both
     * batches in one list. Each record the method creates carries its own separate, empty list.
     */
    ArrayList<ProhibitedSoftwareComputerData> prohibitedSoftwareComputerDatas = new ArrayList<ProhibitedSoftwareComputerData>();

    /**
     * Returns the collector as a raw ArrayList, so callers cast the elements themselves. If
     * "computers" is absent, optJSONArray yields null and jArr.length() throws. The empty catch
     * swallows that, and the list comes back with no new entries. An element that is not an object
     * ends the loop the same way, and the records added before it are kept.
     */
    public ArrayList ParseJSON(JSONObject jsonObject) {
        try {
            JSONArray jArr = jsonObject.optJSONArray("computers");
            for (int i = 0; i < jArr.length(); i++) {
                ProhibitedSoftwareComputerData prohibitedSoftwareComputerData = new ProhibitedSoftwareComputerData();
                JSONObject json = jArr.getJSONObject(i);
                // A fresh Enums is created for every element and used only for setComputerStatus.
                Enums enums = new Enums();
                // optString gives "" for a missing key and the text form of non-string values such
                // as numbers, so every String field set here is non-null.
                prohibitedSoftwareComputerData.AgentLoggedOnUsers = json.optString("agent_logged_on_users");
                prohibitedSoftwareComputerData.AssetTag = json.optString("asset_tag");
                prohibitedSoftwareComputerData.BootUpState = json.optString("boot_up_state");
                prohibitedSoftwareComputerData.BranchOfficeId = json.optString("branch_office_id");
                prohibitedSoftwareComputerData.BranchOfficeName = json.optString("branch_office_name");
                prohibitedSoftwareComputerData.ComputerDescription = json.optString("computer_description");
                prohibitedSoftwareComputerData.computerLiveStatus = enums.setComputerStatus(json.optString("computer_live_status"));
                prohibitedSoftwareComputerData.ComputerStatus = json.optString("computer_status");
                prohibitedSoftwareComputerData.ComputerStatusUpdateTime = json.optString("computer_status_update_time");
                prohibitedSoftwareComputerData.DomainNetBiosName = json.optString("domain_netbios_name");
                prohibitedSoftwareComputerData.IpAddress = json.optString("ip_address");
                prohibitedSoftwareComputerData.Memory = json.optString("memory");
                prohibitedSoftwareComputerData.MacAddress = json.optString("mac_address");
                prohibitedSoftwareComputerData.Model = json.optString("model");
                prohibitedSoftwareComputerData.NoOfProcessors = json.optString("no_of_processors");
                prohibitedSoftwareComputerData.PrimaryOwnerName = json.optString("primary_owner_name");
                prohibitedSoftwareComputerData.ServiceTag = json.optString("servicetag");
                prohibitedSoftwareComputerData.SystemType = json.optString("system_type");
                prohibitedSoftwareComputerData.ResourceName = json.optString("resource_name");
                prohibitedSoftwareComputerData.ResourceId = json.optString("resource_id");
                prohibitedSoftwareComputerData.SwUsageType = json.optString("sw_usage_type");
                prohibitedSoftwareComputerData.OsPlatform = json.optString("os_platform");
                prohibitedSoftwareComputerData.Location = json.optString("location");
                prohibitedSoftwareComputerData.Architecture = json.optString("architecture");
                // optLong yields 0 when "installed_date" is missing or not numeric, and that 0 is
                // still passed to Utilities.dateStamp.
                prohibitedSoftwareComputerData.InstalledDate = Utilities.dateStamp(json.optLong("installed_date"));
                prohibitedSoftwareComputerData.SoftwareVersion = json.optString("software_version");
                // This reads the same key as DomainNetBiosName, so Domain and DomainNetBiosName
                // always end up equal.
                prohibitedSoftwareComputerData.Domain = json.optString("domain_netbios_name");
                prohibitedSoftwareComputerData.UserComponentId = json.optString("user_component_id");
                prohibitedSoftwareComputerData.UninstallStatus = json.optString("uninstall_status");
                prohibitedSoftwareComputerData.UninstallRemarks = json.optString("uninstall_remarks");
                prohibitedSoftwareComputerData.OsFlavorId = json.optString("osflavor_id");
                prohibitedSoftwareComputerData.LastSyncTime = json.optString("last_sync_time");
                prohibitedSoftwareComputerData.UserName = json.optString("user_name");
                prohibitedSoftwareComputerData.DisplayName = json.optString("display_name");
                prohibitedSoftwareComputerData.ComputerResourceId = json.optString("computer_resource_id");
                // Counts reported as "--" are stored as "0"
                prohibitedSoftwareComputerData.RejectedProhibitedCount = json.optString("rejected_prohibited_count");
                    // Only the exact text "--" is replaced. A missing key leaves "", and any other
                    // text, such as "3", is kept as it is.
                    if(prohibitedSoftwareComputerData.RejectedProhibitedCount.equals("--")){
                        prohibitedSoftwareComputerData.RejectedProhibitedCount = "0";
                    }
                prohibitedSoftwareComputerData.ProhibitedSwResourceId = json.optString("prohibited_sw_resource_id");
                prohibitedSoftwareComputerData.TotalProhibitedCount = json.optString("total_prohibited_count");
                    if(prohibitedSoftwareComputerData.TotalProhibitedCount.equals("--")){
                        prohibitedSoftwareComputerData.TotalProhibitedCount = "0";
                    }

                prohibitedSoftwareComputerData.ApprovedProhibitedCount = json.optString("approved_prohibited_count");
                    if(prohibitedSoftwareComputerData.ApprovedProhibitedCount.equals("--")){
                        prohibitedSoftwareComputerData.ApprovedProhibitedCount = "0";
                    }
                prohibitedSoftwareComputerData.NotRequestedCount = json.optString("not_requested_count");
                    if(prohibitedSoftwareComputerData.NotRequestedCount.equals("--")){
                        prohibitedSoftwareComputerData.NotRequestedCount = "0";
                    }
                // timeStampConversion is called on an instance, while dateStamp above is called on
                // the class, so a new Utilities is built for each record.
                Utilities utilities = new Utilities();
                // A missing or non-numeric "last_successful_scan" also becomes 0 before
                // conversion.
                prohibitedSoftwareComputerData.LastSuccessfulScan  = utilities.timeStampConversion(json.optLong("last_successful_scan"));
                prohibitedSoftwareComputerData.TotalRequestedCount = json.optString("total_requested_count");
                    if(prohibitedSoftwareComputerData.TotalRequestedCount.equals("--")){
                        prohibitedSoftwareComputerData.TotalRequestedCount = "0";
                    }
                prohibitedSoftwareComputerData.PendingApprovalCount = json.optString("pending_approval_count");
                    if(prohibitedSoftwareComputerData.PendingApprovalCount.equals("--")){
                        prohibitedSoftwareComputerData.PendingApprovalCount = "0";
                    }
                prohibitedSoftwareComputerData.SoftwareName = json.optString("software_name");


                // The record is added only after every field is set, so an exception partway
                // through an element leaves that element out of the list.
                prohibitedSoftwareComputerDatas.add(prohibitedSoftwareComputerData);

            }
        } catch (Exception e) {

        }
        // The same list object is returned on every call, including after a swallowed exception.
        return prohibitedSoftwareComputerDatas;
    }
}
