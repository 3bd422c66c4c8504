/*
 * Turns a JSON response holding a "computers" array into a list of HardwareComputerData records,
 * one per array element. ParseJSON is called on a holder instance. It creates a fresh object for
 * each element, copies each field by key, and appends it to the holder's own
 * hardwareComputerDatas, which it then returns. Text fields are read with optString, four date
 * fields pass a long through Utilities.timeStampConversion, and the live status is mapped through
 * Enums.setComputerStatus. Any exception ends parsing silently and keeps whatever rows were
 * already appended.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HardwareComputerData implements Serializable
{

    /**
     * Every plain string field comes from optString, so a missing key leaves an empty string
     * rather than null. The date fields instead hold the result of Utilities.timeStampConversion.
     */
    public String AgentLoggedOnUsers,AssetTag, BootUpState,BranchOfficeId, BranchOfficeName, ComputerDescription,
            ComputerStatus, ComputerStatusUpdateTime,Copies, DomainNetBiosName, IpAddress,
            LiveStatusResourceId , Memory, MacAddress, Model, NoOfProcessors, PrimaryOwnerName, ProductNumber
            , ServiceTag, ShippingDate, SystemType, ResourceName,WarrantyExpiryDate, ResourceId, SwUsageType,
            OsPlatform,Location,Architecture,InstalledDate,SoftwareVersion,Domain,UserComponentId,UninstallStatus,
            UninstallRemarks,OsFlavorId,LastSyncTime,LastSuccessfulScan,UserName,DisplayName,ComputerResourceId,
            SoftwareName;
    /**
     * Set from the "computer_live_status" string. HardwareComputerListView reads its value to
     * colour the status dot.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String RealLiveStatus;
    /**
     * Accumulator owned by the holder instance. Repeated ParseJSON calls on the same instance keep
     * appending to it, while each parsed row's own list stays empty.
     */
    public ArrayList<HardwareComputerData> hardwareComputerDatas = new ArrayList<HardwareComputerData>();

    public ArrayList ParseJSON(JSONObject hardwareDetail) {
        try {

            // optJSONArray returns null when the key is absent, so the length call throws and the
            // catch below returns the list unchanged.
            JSONArray detailArray = hardwareDetail.optJSONArray("computers");
            for (int i = 0; i < detailArray.length(); i++) {

                HardwareComputerData data = new HardwareComputerData();
                JSONObject jsonObject = detailArray.getJSONObject(i);
                Enums enums = new Enums();
                data.AgentLoggedOnUsers = jsonObject.optString("agent_logged_on_users");
                data.AssetTag = jsonObject.optString("asset_tag");
                data.BootUpState = jsonObject.optString("boot_up_state");
                data.BranchOfficeId = jsonObject.optString("branch_office_id");
                data.BranchOfficeName= jsonObject.optString("branch_office_name");
                data.ComputerDescription = jsonObject.optString("computer_description");
                // The raw string is passed through as is; an absent key hands an empty string to
                // the mapping.
                data.computerLiveStatus = Enums.setComputerStatus(jsonObject.optString("computer_live_status"));
                data.ComputerStatus = jsonObject.optString("computer_status");
                data.ComputerStatusUpdateTime = jsonObject.optString("computer_status_update_time");
                data.Copies = jsonObject.optString("copies");
                data.DomainNetBiosName = jsonObject.optString("domain_netbios_name");
                data.IpAddress = jsonObject.optString("ip_address");
                data.LiveStatusResourceId = jsonObject.optString("live_status_resource_id");
                data.Memory = jsonObject.optString("memory");
                data.MacAddress = jsonObject.optString("mac_address");
                data.Model = jsonObject.optString("model");
                data.NoOfProcessors = jsonObject.optString("no_of_processors");
                data.PrimaryOwnerName = jsonObject.optString("primary_owner_name");
                data.ProductNumber = jsonObject.optString("product_number");
                data.ServiceTag = jsonObject.optString("servicetag");
                // optLong yields 0 when the key is missing or not numeric, so in that case 0 is
                // what gets converted.
                data.ShippingDate = Utilities.timeStampConversion(jsonObject.optLong("shipping_date"));
                data.SystemType = jsonObject.optString("system_type");
                data.ResourceName = jsonObject.optString("resource_name");
                data.WarrantyExpiryDate = Utilities.timeStampConversion(jsonObject.optLong("warranty_expiry_date"));
                data.ResourceId = jsonObject.optString("resource_id");
                data.SwUsageType = jsonObject.optString("sw_usage_type");
                data.OsPlatform = jsonObject.optString("os_platform");
                data.Location = jsonObject.optString("location");
                data.Architecture = jsonObject.optString("architecture");
                data.InstalledDate = Utilities.timeStampConversion(jsonObject.optLong("installed_date"));
                data.SoftwareVersion = jsonObject.optString("software_version");
                data.Domain = jsonObject.optString("domain");
                data.UserComponentId = jsonObject.optString("user_component_id");
                data.UninstallStatus = jsonObject.optString("uninstall_status");
                data.UninstallRemarks = jsonObject.optString("uninstall_remarks");
                data.OsFlavorId = jsonObject.optString("osflavor_id");
                data.LastSyncTime = jsonObject.optString("last_sync_time");
                data.LastSuccessfulScan = Utilities.timeStampConversion(jsonObject.optLong("last_successful_scan"));
                data.UserName = jsonObject.optString("user_name");
                data.DisplayName = jsonObject.optString("display_name");
                data.ComputerResourceId = jsonObject.optString("computer_resource_id");
                data.SoftwareName = jsonObject.optString("software_name");

                // A row is appended only after all its fields are set. A throw on a later element
                // leaves earlier rows in place: for example, a third element that is not an object
                // returns two rows.
                hardwareComputerDatas.add(data);
            }
        } catch (Exception e) {}

        return hardwareComputerDatas;
    }
}
