/*
 * Holds one computer record as public fields and turns a JSON response into a list of such
 * records. parseJSON walks the "computers" array and fills a new object for each element, field by
 * field, from snake_case keys. Epoch fields are converted to display strings through Utilities,
 * and status codes are mapped through Enums. The receiver's own fields are never read or filled;
 * callers use the returned list. The first exception stops parsing and is logged, and the records
 * completed before it are returned.
 */
package com.calvodex.desktopcentral.som.computer.data;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a String or an enum value, both serializable, so a record can pass through Java
 * serialization as a whole.
 */
public class SomComputerData implements Serializable {
    public String agentLoggedOnUsers;
    public String assetTag;
    public String bootUpState;
    public String branchOfficeId;
    public String branchOfficeName;
    public String computerDescription;
    /**
     * Mapped from the raw live-status text by Enums.setComputerStatus; the list adapter reads its
     * colourid to tint the status dot.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String computerStatus;
    public String computerStatusUpdateTime;
    public String copies;
    public String domainNetBiosName;
    public String ipAddress;
    public String liveStatusResourceId;
    public String memory;
    public String macAddress;
    public String model;
    public String noOfProcessors;
    public String primaryOwnerName;
    public String productNumber;
    public String serviceTag;
    public String shippingDate;
    public String systemType;
    public String resourceName;
    public String warrantyExpiryDate;
    public String swUsageType;
    public String osPlatform;
    public String location;
    public String architecture;
    public String installedDate;
    public String softwareName;
    public String softwareVersion;
    public String domain;
    public String userComponentId;
    public String uninstallStatus;
    public String uninstallRemarks;
    public String osFlavorId;
    /**
     * Like the agent timestamps further down, stored as converted text rather than the epoch
     * number the response carries.
     */
    public String lastSyncTime;
    public String lastSuccessfulScan;
    public String userName;
    public String displayName;
    public String computerResourceId;
    public String agentVersion;
    /**
     * Raw code from installation_status; the list adapter compares it with enumDsStatus values to
     * choose the text colour and the swipe menu items.
     */
    public String installationStatus;
    /**
     * Display text derived from installationStatus; the list shows this text, not the raw code.
     */
    public String realInstallationStatus;
    /**
     * Filled from the status_label key, not from a key named remarks.
     */
    public String remarks;
    public String agentLastContactTime;
    public String agentInstalledOn;
    public String agentUpgradedOn;
    public String agentUninstalledOn;
    public String osPlatformName;
    public String osName;
    public String osVersion;
    public String servicePack;
    public String owner;
    public String ownerEmailId;
    /**
     * Sent as the only id in the set that the list's install, uninstall and remove actions
     * receive.
     */
    public String resourceId;

    /**
     * Works as a factory: it builds new objects and leaves the instance it is called on untouched,
     * so any empty instance can be used to call it.
     */
    public ArrayList<SomComputerData> parseJSON(JSONObject response) {

        ArrayList<SomComputerData> somComputerDataList = new ArrayList<>();
        // Catches any Exception. A missing or non-array computers key returns an empty list. A
        // non-object element at index j returns the j records parsed before it.
        try {
            JSONArray messageResponseArray = response.getJSONArray("computers");
            for (int j = 0; j < messageResponseArray.length(); j++) {
                JSONObject somCompObject = messageResponseArray.getJSONObject(j);
                SomComputerData somComputerData = new SomComputerData();

                // optString never throws and never returns null: a missing key gives empty text, a
                // JSON null gives the text null, and numbers become their decimal text.
                somComputerData.agentLoggedOnUsers = somCompObject.optString("agent_logged_on_users");
                somComputerData.assetTag = somCompObject.optString("asset_tag");
                somComputerData.bootUpState = somCompObject.optString("boot_up_state");
                somComputerData.branchOfficeId = somCompObject.optString("branch_office_id");
                somComputerData.branchOfficeName = somCompObject.optString("branch_office_name");
                somComputerData.computerDescription = somCompObject.optString("computer_description");
                // An absent key passes empty text to setComputerStatus.
                somComputerData.computerLiveStatus = Enums.setComputerStatus(somCompObject.optString("computer_live_status"));
                somComputerData.computerStatus = somCompObject.optString("computer_status");
                somComputerData.computerStatusUpdateTime = somCompObject.optString("computer_status_update_time");
                somComputerData.copies = somCompObject.optString("copies");
                somComputerData.domainNetBiosName = somCompObject.optString("domain_netbios_name");
                somComputerData.ipAddress = somCompObject.optString("ip_address");
                somComputerData.liveStatusResourceId = somCompObject.optString("live_status_resource_id");
                somComputerData.memory = somCompObject.optString("memory");
                somComputerData.macAddress = somCompObject.optString("mac_address");
                somComputerData.model = somCompObject.optString("model");
                somComputerData.noOfProcessors = somCompObject.optString("no_of_processors");
                somComputerData.primaryOwnerName = somCompObject.optString("primary_owner_name");
                somComputerData.productNumber = somCompObject.optString("product_number");
                somComputerData.serviceTag = somCompObject.optString("service_tag");
                somComputerData.shippingDate = somCompObject.optString("shipping_date");
                somComputerData.systemType = somCompObject.optString("system_type");
                somComputerData.resourceName = somCompObject.optString("resource_name");
                somComputerData.warrantyExpiryDate = somCompObject.optString("warranty_expiry_date");
                somComputerData.swUsageType = somCompObject.optString("sw_usage_type");
                somComputerData.osPlatform = somCompObject.optString("os_platform");
                somComputerData.location = somCompObject.optString("location");
                somComputerData.architecture = somCompObject.optString("architecture");
                somComputerData.installedDate = somCompObject.optString("installed_date");
                somComputerData.softwareVersion = somCompObject.optString("software_version");
                somComputerData.domain = somCompObject.optString("domain");
                somComputerData.userComponentId = somCompObject.optString("user_component_id");
                somComputerData.uninstallStatus = somCompObject.optString("uninstall_status");
                somComputerData.uninstallRemarks = somCompObject.optString("uninstall_remarks");
                somComputerData.osFlavorId = somCompObject.optString("osflavor_id");
                // optLong gives 0 when the key is missing or not numeric, and that 0 still goes
                // through timeStampConversion.
                somComputerData.lastSyncTime = Utilities.timeStampConversion(somCompObject.optLong("last_sync_time"));
                // Kept exactly as sent, with no timestamp conversion, unlike last_sync_time.
                somComputerData.lastSuccessfulScan = somCompObject.optString("last_successful_scan");
                somComputerData.userName = somCompObject.optString("user_name");
                somComputerData.displayName = somCompObject.optString("display_name");
                somComputerData.computerResourceId = somCompObject.optString("computer_resource_id");
                somComputerData.agentVersion = somCompObject.optString("agent_version");

                somComputerData.installationStatus = somCompObject.optString("installation_status");
                // getDsStatus is called on an Enums instance made for each record. It reads the
                // installationStatus set just above, so that assignment must come first.
                Enums dsStatusEnums = new Enums();
                somComputerData.realInstallationStatus = dsStatusEnums.getDsStatus(somComputerData.installationStatus);

                somComputerData.remarks = somCompObject.optString("status_label");
                somComputerData.agentLastContactTime = Utilities.timeStampConversion(somCompObject.optLong("agent_last_contact_time"));
                somComputerData.agentInstalledOn = Utilities.timeStampConversion(somCompObject.optLong("agent_installed_on"));
                somComputerData.agentUpgradedOn = Utilities.timeStampConversion(somCompObject.optLong("agent_upgraded_on"));
                somComputerData.agentUninstalledOn = Utilities.timeStampConversion(somCompObject.optLong("agent_uninstalled_on"));
                somComputerData.osPlatformName = somCompObject.optString("os_platform_name");
                somComputerData.osName = somCompObject.optString("os_name");
                somComputerData.osVersion = somCompObject.optString("os_version");
                somComputerData.servicePack = somCompObject.optString("service_pack");
                somComputerData.owner = somCompObject.optString("owner");
                somComputerData.ownerEmailId = somCompObject.optString("owner_email_id");
                somComputerData.resourceId = somCompObject.optString("resource_id");

                // A record is added only after all its fields are set, so an exception partway
                // through a record drops that record entirely.
                somComputerDataList.add(somComputerData);
            }


        } catch (Exception e) {
            Log.e("ParseErr-SomCompData", e.toString());
        }
        // Returned on both the normal and the failure path, so the result alone does not tell a
        // parse error from an empty response.
        return somComputerDataList;
    }
}
