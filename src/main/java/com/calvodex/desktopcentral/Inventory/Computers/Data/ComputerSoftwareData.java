/*
 * Builds a list of installed-software records from the "installedsoftware" array of a server
 * reply, one record per element. The instance on which ParseJSON is called acts as the collector:
 * each new record is appended to its softwareData list, which is then returned. The records
 * themselves are plain field holders whose own lists stay empty. Two timestamps are converted
 * through Utilities.timeStampConversion and the numeric license type is mapped to an enum; every
 * other field is copied as a string.
 */
package com.calvodex.desktopcentral.Inventory.Computers.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComputerSoftwareData implements Serializable {
    /**
     * Raw list filled only on the instance that runs ParseJSON; repeated calls on one instance
     * keep appending to it.
     */
    public ArrayList softwareData = new ArrayList<>();
    public String ManufactureId;
    public String DetectedTime;
    public String Comments;
    public String TotalCopies;
    public String RemainingCopies;
    public String SoftwareId;
    public String SwUsageType;
    public String SwCategoryName;
    public String CompliantStatus;
    public String SoftwareName;
    public String SoftwareVersion;
    /**
     * Set from the integer sw_type through Enums.SoftwareLicenseType.setSoftwareLicenseType.
     * optInt yields 0 when the key is missing or not numeric, so 0 is what gets mapped in that
     * case.
     */
    public Enums.SoftwareLicenseType SwType;
    public String IsUsageProhibited;
    public String ManagedSwId;
    public String Location;
    public String Architecture;
    public String LicenseOwner;
    public String InstalledDate;
    public String UserComponentId;
    public String InstalledUserLogin;
    public String InstalledFormat;
    public String ManagedSoftwareId;
    public String UninstallStatus;
    public String UninstallRemarks;
    public String ManufacturerName;
    public String UserName;
    public String Domain;

    /**
     * If the reply has no installedsoftware array, optJSONArray returns null and the length call
     * throws; the catch prints the trace and the list is returned as it stood. A bad element part
     * way through keeps the records added before it and drops the rest.
     */
    public ArrayList<ComputerSoftwareData> ParseJSON(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("installedsoftware");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject softwaredetailsobject = jsonArray.getJSONObject(i);
                ComputerSoftwareData computerSoftwareData = new ComputerSoftwareData();
                computerSoftwareData.ManufactureId = softwaredetailsobject.optString("manufacturer_id");
                // optLong returns 0 when detected_time is missing or not a number, so the
                // conversion then receives 0 rather than the parse failing; installed_date below
                // behaves the same.
                computerSoftwareData.DetectedTime = Utilities.timeStampConversion(softwaredetailsobject.optLong("detected_time"));
                computerSoftwareData.Comments = softwaredetailsobject.optString("comments");
                computerSoftwareData.TotalCopies = softwaredetailsobject.optString("total_copies");
                computerSoftwareData.RemainingCopies = softwaredetailsobject.optString("remaining_copies");
                computerSoftwareData.SoftwareId = softwaredetailsobject.optString("software_id");
                computerSoftwareData.SwUsageType = softwaredetailsobject.optString("sw_usage_type");
                computerSoftwareData.SwCategoryName = softwaredetailsobject.optString("sw_category_name");
                computerSoftwareData.CompliantStatus = softwaredetailsobject.optString("compliant_status");
                computerSoftwareData.SoftwareName = softwaredetailsobject.optString("software_name");
                computerSoftwareData.SoftwareVersion = softwaredetailsobject.optString("software_version");
                computerSoftwareData.SwType = Enums.SoftwareLicenseType.setSoftwareLicenseType(softwaredetailsobject.optInt("sw_type"));
                computerSoftwareData.IsUsageProhibited = softwaredetailsobject.optString("is_usage_prohibited");
                computerSoftwareData.ManagedSwId = softwaredetailsobject.optString("managed_sw_id");
                computerSoftwareData.Location = softwaredetailsobject.optString("location");
                computerSoftwareData.Architecture = softwaredetailsobject.optString("architecture");
                computerSoftwareData.LicenseOwner = softwaredetailsobject.optString("license_owner");
                computerSoftwareData.InstalledDate = Utilities.timeStampConversion(softwaredetailsobject.optLong("installed_date"));
                computerSoftwareData.UserComponentId = softwaredetailsobject.optString("user_component_id");
                // The JSON key is the plural installed_users_login while the field name is
                // singular; the key string must stay as written for the value to be found.
                computerSoftwareData.InstalledUserLogin = softwaredetailsobject.optString("installed_users_login");
                computerSoftwareData.InstalledFormat = softwaredetailsobject.optString("installed_format");
                computerSoftwareData.ManagedSoftwareId = softwaredetailsobject.optString("managed_software_id");
                computerSoftwareData.UninstallStatus = softwaredetailsobject.optString("uninstall_status");
                computerSoftwareData.UninstallRemarks = softwaredetailsobject.optString("uninstall_remarks");
                computerSoftwareData.ManufacturerName = softwaredetailsobject.optString("manufacturer_name");
                computerSoftwareData.UserName = softwaredetailsobject.optString("user_name");
                computerSoftwareData.Domain = softwaredetailsobject.optString("domain");
                this.softwareData.add(computerSoftwareData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.softwareData;
    }
}
