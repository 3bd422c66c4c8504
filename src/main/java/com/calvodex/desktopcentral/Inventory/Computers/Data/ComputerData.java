/*
 * Fills a flat record of one computer's inventory details from a server JSON reply. It reads five
 * nested summary objects and one adapter array under "compdetailssummary". Parsing runs in a fixed
 * order: asset, OS, disk, computer, network adapters, then hardware. Any exception stops it
 * silently, so fields after the failing step stay null while earlier ones keep their values. The
 * adapter array is handed to ComputerNetworkAdapterSummary, and its parsed list is stored on this
 * object.
 */
package com.calvodex.desktopcentral.Inventory.Computers.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComputerData implements Serializable {
    public String ComputerName;
    public String PrimaryOwner;
    public String DomainName;
    public String TotalSoftware;
    public String CommercialSoftware;
    public String NonCommercialSoftware;
    public String ProhibitedSoftware;
    public String TotalHardware;
    public String OsVersion;
    public String ProductId;
    public String OsName;
    public String RegisteredTo;
    public String OsCdKey;
    public String FreeSpace;
    public String TotalSize;
    public String UsedSpace;
    public String PercentFree;
    public String PercentUsed;

    public String Memory;
    public String ShippingDate;
    public String DeviceModel;
    public String DeviceType;
    public String SerialNumber;
    public String Processor;
    public String DeviceManufacturer;
    public String WarrantyExpiryDate;
    public String ProductNumber;

    /**
     * Raw list holding the ComputerNetworkAdapterSummary records built from the reply; it stays
     * null until ParseJSON reaches the adapter step.
     */
    public ArrayList computerNetworkAdapterSummary;
    public ArrayList<ComputerNetworkAdapterSummary> computerNetworkAdapterSummaries = new ArrayList<>();

    /**
     * A missing summary object comes back from optJSONObject as null, so the next optString call
     * throws a NullPointerException that the empty catch absorbs. A present object with a missing
     * key instead yields an empty string from optString. For example, if computer_os_summary is
     * absent, the asset fields are set but every OS, disk, computer, adapter and hardware field
     * stays null.
     */
    public void ParseJSON(JSONObject jsoncomplete) {
        try {
            JSONObject jsonObject = jsoncomplete.optJSONObject("compdetailssummary");

            JSONObject jsonObjectAssetSummary = jsonObject.optJSONObject("asset_summary");
            NonCommercialSoftware = jsonObjectAssetSummary.optString("noncommercial_software");
            CommercialSoftware = jsonObjectAssetSummary.optString("commercial_software");
            TotalSoftware = jsonObjectAssetSummary.optString("total_software");
            ProhibitedSoftware = jsonObjectAssetSummary.optString("prohibited_software");
            TotalHardware = jsonObjectAssetSummary.optString("total_hardware");

            JSONObject jsonObjectOSSummary = jsonObject.optJSONObject("computer_os_summary");
            OsVersion = jsonObjectOSSummary.optString("os_version");
            ProductId = jsonObjectOSSummary.optString("product_id");
            OsName = jsonObjectOSSummary.optString("os_name");
            RegisteredTo = jsonObjectOSSummary.optString("registered_to");
            OsCdKey = jsonObjectOSSummary.optString("os_cd_key");

            JSONObject jsonObjectDiskSummary = jsonObject.optJSONObject("computer_disk_summary");
            PercentUsed = jsonObjectDiskSummary.optString("percent_used");
            TotalSize = jsonObjectDiskSummary.optString("total_size");
            PercentFree = jsonObjectDiskSummary.optString("percent_free");
            UsedSpace = jsonObjectDiskSummary.optString("used_space");
            FreeSpace = jsonObjectDiskSummary.optString("free_space");

            JSONObject jsonObjectComputerSummary = jsonObject.optJSONObject("computer_summary");
            ComputerName = jsonObjectComputerSummary.optString("computer_name");
            PrimaryOwner = jsonObjectComputerSummary.optString("primary_owner");
            DomainName = jsonObjectComputerSummary.optString("domain_name");

            // Unlike the summaries, the array is read with getJSONArray, which throws when the key
            // is missing or is not an array. That ends parsing before the hardware summary, so
            // Memory through ProductNumber stay null.
            JSONArray jsonArray = jsonObject.getJSONArray("computer_network_adapter_summary");
            // A fresh parser instance is used, so its list starts empty and holds only this
            // reply's adapters.
            computerNetworkAdapterSummary = new ComputerNetworkAdapterSummary().ParseJSON(jsonArray);

            JSONObject jsonObjectHardwareSummary = jsonObject.optJSONObject("computer_hardware_summary");
            Memory = jsonObjectHardwareSummary.optString("memory");
            ShippingDate = jsonObjectHardwareSummary.optString("shipping_date");
            DeviceModel = jsonObjectHardwareSummary.optString("device_model");
            DeviceType = jsonObjectHardwareSummary.optString("device_type");
            SerialNumber = jsonObjectHardwareSummary.optString("serial_number");
            Processor = jsonObjectHardwareSummary.optString("processor");
            DeviceManufacturer = jsonObjectHardwareSummary.optString("device_manufacturer");
            WarrantyExpiryDate = jsonObjectHardwareSummary.optString("warranty_expiry_date");
            ProductNumber = jsonObjectHardwareSummary.optString("product_number");
        } catch (Exception ex) {

        }
    }
}
