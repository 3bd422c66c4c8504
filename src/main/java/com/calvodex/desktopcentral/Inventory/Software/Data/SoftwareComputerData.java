/*
 * Turns the "computers" array of a JSON response into a list of SoftwareComputerData rows, one new
 * object per array element, with the parsing instance acting only as the holder of the result
 * list. Most fields are copied as strings with optString, so a missing key becomes an empty string
 * rather than an error. The live status goes through Enums.setComputerStatus, and two epoch values
 * go through Utilities.timeStampConversion. SoftwareComputerListView later reads ResourceName,
 * DomainNetBiosName and computerLiveStatus from each row.
 */
package com.calvodex.desktopcentral.Inventory.Software.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer that has a given software installed; the same class also parses a response into a
 * list of such computers.
 */
public class SoftwareComputerData implements Serializable {


    public String ResourceId;
    public String DomainNetBiosName;
    public String Architecture;
    public String Location;
    public String Model;
    public String SystemType;
    public String ResourceName;
    public String Domain;
    public String MacAddress;
    public String IpAddress;
    public String ComputerDescription;
    public String Copies;
    public String ComputerStatus;
    public String Memory;
    public String ShippingDate;
    public String WarrantyExpiryDate;
    public String PrimaryOwnerName;
    public String ComputerResourceId;
    public String AgentLoggedOnUsers;
    public String AssetTag;
    public String ProductNumber;
    public String ServiceTag;
    public String RealLiveStatus;
    public String SwUsageType;
    public String OsPlatform;
    public String InstalledDate;
    public String OsFlavorId;
    public String LastSyncTime;
    public String LastSuccessfulScan;
    public String UserName;
    public String DisplayName;
    /**
     * Enum form of "computer_live_status"; the computer list reads its value field to choose the
     * status color, so every parsed row needs a non-null value here.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String ComputerStatusUpdateTime;
    public String BootUpState;
    public String NoOfProcessors;
    public String BranchOfficeId;
    public String BranchOfficeName;
    public String UserComponentId;
    public String UninstallRemarks;
    public String UninstallStatus;
    public String LiveStatusResourceId;
    public String SoftwareVersion;

    /**
     * Result list filled by ParseJSON; it is never cleared, so parsing twice on the same instance
     * appends the second response after the first.
     */
    public ArrayList<SoftwareComputerData> softwareComputerDatas = new ArrayList<>();
    public String SoftwareName;

    /**
     * Walks the array in order and appends one new object per element to softwareComputerDatas,
     * then returns that same list. Any exception ends the loop silently, and rows parsed before it
     * stay in the list.
     */
    public ArrayList ParseJSON(JSONObject JsonResponse) {
        try {

            // optJSONArray gives null when "computers" is absent or not an array. The length call
            // below then throws, the catch swallows it, and the list comes back unchanged (empty
            // on a first call).
            JSONArray data = JsonResponse.optJSONArray("computers");

            for (int i = 0; i < data.length(); i++) {
                SoftwareComputerData SDComputerData = new SoftwareComputerData();

                JSONObject Data = data.getJSONObject(i);
                // A fresh Enums instance is made for each element only to call setComputerStatus
                // on it.
                Enums enums = new Enums();
                SDComputerData.AgentLoggedOnUsers = Data.optString("agent_logged_on_users");
                SDComputerData.AssetTag = Data.optString("asset_tag");
                SDComputerData.BootUpState = Data.optString("boot_up_state");
                SDComputerData.BranchOfficeId = Data.optString("branch_office_id");
                SDComputerData.BranchOfficeName = Data.optString("branch_office_name");
                SDComputerData.ComputerDescription = Data.optString("computer_description");
                SDComputerData.computerLiveStatus = enums.setComputerStatus(Data.optString("computer_live_status"));
                SDComputerData.ComputerStatus = Data.optString("computer_status");
                SDComputerData.ComputerStatusUpdateTime = Data.optString("computer_status_update_time");
                SDComputerData.Copies = Data.optString("copies");
                SDComputerData.DomainNetBiosName = Data.optString("domain_netbios_name");
                SDComputerData.IpAddress = Data.optString("ip_address");
                SDComputerData.LiveStatusResourceId = Data.optString("live_status_resource_id");
                SDComputerData.Memory = Data.optString("memory");
                SDComputerData.MacAddress = Data.optString("mac_address");
                SDComputerData.Model = Data.optString("model");
                SDComputerData.NoOfProcessors = Data.optString("no_of_processors");
                SDComputerData.PrimaryOwnerName = Data.optString("primary_owner_name");
                SDComputerData.ProductNumber = Data.optString("product_number");
                SDComputerData.ServiceTag = Data.optString("servicetag");
                SDComputerData.ShippingDate = Data.optString("shipping_date");
                SDComputerData.SystemType = Data.optString("system_type");
                SDComputerData.ResourceName = Data.optString("resource_name");
                SDComputerData.WarrantyExpiryDate = Data.optString("warranty_expiry_date");
                SDComputerData.ResourceId = Data.optString("resource_id");
                SDComputerData.SwUsageType = Data.optString("sw_usage_type");
                SDComputerData.OsPlatform = Data.optString("os_platform");
                SDComputerData.Location = Data.optString("location");
                SDComputerData.Architecture = Data.optString("architecture");
                // optLong yields 0 when "installed_date" is missing or not numeric, and that value
                // is still passed through timeStampConversion.
                SDComputerData.InstalledDate = Utilities.timeStampConversion(Data.optLong("installed_date"));
                SDComputerData.SoftwareVersion = Data.optString("software_version");
                SDComputerData.Domain = Data.optString("domain");
                SDComputerData.UserComponentId = Data.optString("user_component_id");
                SDComputerData.UninstallStatus = Data.optString("uninstall_status");
                SDComputerData.UninstallRemarks = Data.optString("uninstall_remarks");
                SDComputerData.OsFlavorId = Data.optString("osflavor_id");
                // Unlike InstalledDate and LastSuccessfulScan, last_sync_time is stored as the raw
                // string without timestamp conversion.
                SDComputerData.LastSyncTime = Data.optString("last_sync_time");
                SDComputerData.LastSuccessfulScan = Utilities.timeStampConversion(Data.optLong("last_successful_scan"));
                SDComputerData.UserName = Data.optString("user_name");
                SDComputerData.DisplayName = Data.optString("display_name");
                SDComputerData.ComputerResourceId = Data.optString("computer_resource_id");
                SDComputerData.SoftwareName = Data.optString("software_name");

                // The row is added only after all fields are set, so a failure inside the
                // assignments leaves that row out of the list.
                softwareComputerDatas.add(SDComputerData);
            }
        } catch (Exception e) {
        }


        // The same list object is returned that the instance keeps in softwareComputerDatas, so
        // callers and the instance share it.
        return softwareComputerDatas;

    }

}
