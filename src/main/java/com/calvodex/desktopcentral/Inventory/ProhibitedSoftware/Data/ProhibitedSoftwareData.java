/*
 * Parses the "prohibitedsw" array of a JSON response into ProhibitedSoftwareData records, one per
 * element. Each field is copied with optString from a snake_case key, so absent keys become "".
 * The instance ParseJSON runs on collects the records in its public list and returns that same
 * list.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProhibitedSoftwareData implements Serializable {

    public String IsUninstallable;
    public String ManagedInstallations;
    public String SoftwareId;
    public String InstalledFormat;
    public String SiltentSwitch;
    public String SoftwareName;
    public String SoftwareVersion;
    public String SwType;
    public String IsUsageProhibited;
    public String NetworkInstallations;
    public String ManagedSwId;
    public String DisplayName;
    public String ManufacturerId;

    /**
     * Repeated calls on one instance append to this list, and because it is public, callers can
     * also read it directly instead of using the return value.
     */
    public ArrayList<ProhibitedSoftwareData> prohibitedSoftwareDatas = new ArrayList<ProhibitedSoftwareData>();


    /**
     * If "prohibitedsw" is missing, the null array makes length() throw. The exception's stack
     * trace is printed, and the list is returned without new entries. Records parsed before a
     * failing element stay in the list.
     */
    public ArrayList<ProhibitedSoftwareData> ParseJSON(JSONObject jsonObject) {
        try {
            JSONArray jArr = jsonObject.optJSONArray("prohibitedsw");
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject json = jArr.getJSONObject(i);
                ProhibitedSoftwareData prohibitedSoftwareData = new ProhibitedSoftwareData();
                prohibitedSoftwareData.IsUninstallable = json.optString("is_uninstallable");
                prohibitedSoftwareData.ManufacturerId = json.optString("manufacturer_id");
                prohibitedSoftwareData.DisplayName = json.optString("display_name");
                prohibitedSoftwareData.ManagedInstallations = json.optString("managed_installations");
                prohibitedSoftwareData.SoftwareId = json.optString("software_id");
                prohibitedSoftwareData.InstalledFormat = json.optString("installed_format");
                // SiltentSwitch is filled from the key "silent_switch".
                prohibitedSoftwareData.SiltentSwitch = json.optString("silent_switch");
                prohibitedSoftwareData.SoftwareName = json.optString("software_name");
                prohibitedSoftwareData.SoftwareVersion = json.optString("software_version");
                prohibitedSoftwareData.SwType = json.optString("sw_type");
                prohibitedSoftwareData.IsUsageProhibited = json.optString("is_usage_prohibited");
                prohibitedSoftwareData.NetworkInstallations = json.optString("network_installations");
                prohibitedSoftwareData.ManagedSwId = json.optString("managed_sw_id");

                // A record is appended only once all its fields are copied, so an element that
                // throws is never half-added.
                prohibitedSoftwareDatas.add(prohibitedSoftwareData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prohibitedSoftwareDatas;
    }
}
