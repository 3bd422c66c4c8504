/*
 * Parses the "computers" array of a JSON response into LicenseSoftwareAssociatedComputerData
 * objects, one per element, each carrying a computer's hardware, network, owner and status fields
 * as strings. As with the other parsers here, the method runs on a holder instance and appends the
 * new objects to that instance's licenseSoftwareComputerData list, which it then returns. The one
 * field that is not a string, computerLiveStatus, is produced by Enums.setComputerStatus from the
 * raw status text.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LicenseSoftwareAssociatedComputerData implements Serializable {

    public String ComputerStatus;
    public String BranchOfficeName;
    public String Memory;
    public String DomainNetbiosName;
    public String BranchOfficeId;
    public String PrimaryOwnerName;
    public String LicenseName;
    public String BootUpState;
    public String MacAddress;
    public String ServicePack;
    public String Model;
    public String LiveStatusResourceId;
    public String SoftwareName;
    public String AssetTag;
    public String OsVersion;
    public String AgentLoggedOnUsers;
    public String ManufacturerName;
    public String IpAddress;
    public String NoOfProcessors;
    public String ComputerDescription;
    public String SystemType;
    public String ServiceTag;
    public String ResourceId;
    /**
     * Set from the "computer_live_status" text through Enums.setComputerStatus rather than kept as
     * a string.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String ResourceName;
    public String ComputerStatusUpdateTime;

    /**
     * A raw ArrayList, so returning it as the generic type of ParseJSON is an unchecked
     * conversion; ParseJSON adds only objects of this class to it, and it keeps growing across
     * calls.
     */
    public ArrayList licenseSoftwareComputerData = new ArrayList();

    public LicenseSoftwareAssociatedComputerData() {
    }

    /**
     * Missing keys come out as "" through optString. When "computers" is absent, the null array
     * makes length() throw; the exception is printed and the list is returned as it stood, empty
     * on a first call, and a failure partway keeps the earlier rows.
     */
    public ArrayList<LicenseSoftwareAssociatedComputerData> ParseJSON(JSONObject json) {
        try {
            JSONArray computerObject = json.optJSONArray("computers");
            for (int i = 0; i < computerObject.length(); i++) {
                JSONObject dataObject = computerObject.getJSONObject(i);
                LicenseSoftwareAssociatedComputerData data = new LicenseSoftwareAssociatedComputerData();
                data.ComputerStatus = dataObject.optString("computer_status");
                data.BranchOfficeName = dataObject.optString("branch_office_name");
                data.Memory = dataObject.optString("memory");
                data.DomainNetbiosName = dataObject.optString("domain_netbios_name");
                data.BranchOfficeId = dataObject.optString("branch_office_id");
                data.PrimaryOwnerName = dataObject.optString("primary_owner_name");
                data.LicenseName = dataObject.optString("license_name");
                data.BootUpState = dataObject.optString("boot_up_state");
                data.MacAddress = dataObject.optString("mac_address");
                data.ServicePack = dataObject.optString("service_pack");
                data.Model = dataObject.optString("model");
                data.LiveStatusResourceId = dataObject.optString("live_status_resource_id");
                data.SoftwareName = dataObject.optString("software_name");
                data.AssetTag = dataObject.optString("asset_tag");
                data.OsVersion = dataObject.optString("os_version");
                data.AgentLoggedOnUsers = dataObject.optString("agent_logged_on_users");
                data.ManufacturerName = dataObject.optString("manufacturer_name");
                data.IpAddress = dataObject.optString("ip_address");
                data.ComputerDescription = dataObject.optString("computer_description");
                data.NoOfProcessors = dataObject.optString("no_of_processors");
                data.SystemType = dataObject.optString("system_type");
                // The JSON key here is "servicetag", without the underscore the other keys use.
                data.ServiceTag = dataObject.optString("servicetag");
                data.ResourceId = dataObject.optString("resource_id");
                data.computerLiveStatus = Enums.setComputerStatus(dataObject.optString("computer_live_status"));
                data.ResourceName = dataObject.optString("resource_name");
                data.ComputerStatusUpdateTime = dataObject.optString("computer_status_update_time");
                licenseSoftwareComputerData.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licenseSoftwareComputerData;
    }
}
