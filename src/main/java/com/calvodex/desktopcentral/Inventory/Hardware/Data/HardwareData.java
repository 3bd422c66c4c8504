/*
 * Parses the "hardware" array of a JSON response into HardwareData rows, each with seven string
 * fields read by optString, so a missing key gives an empty string.
 */
package com.calvodex.desktopcentral.Inventory.Hardware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HardwareData implements Serializable {

    public String HardwareName, HardwareId, HwTypeDescription, ManagedInstallations, TechId, NetworkInstallations,
            ManufactureName;

    public ArrayList<HardwareData> hardwareDatas = new ArrayList<HardwareData>();

    public ArrayList<HardwareData> ParseJSON(JSONObject input) {
        try {
            // If "hardware" is absent the array is null, the length call throws, and the catch
            // returns the list as it stood.
            JSONArray detailArray = input.optJSONArray("hardware");
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject jsonObject = detailArray.getJSONObject(i);
                HardwareData data = new HardwareData();
                data.HardwareName = jsonObject.optString("hardware_name");
                data.HardwareId = jsonObject.optString("hardware_id");
                data.HwTypeDescription = jsonObject.optString("hw_type_description");
                data.ManagedInstallations = jsonObject.optString("managed_installations");
                data.TechId = jsonObject.optString("tech_id");
                data.NetworkInstallations = jsonObject.optString("network_installations");
                data.ManufactureName = jsonObject.optString("manufacturer_name");
                // Rows go into this instance's hardwareDatas, so calling ParseJSON again on the
                // same instance appends to the earlier results.
                hardwareDatas.add(data);
            }
        } catch (Exception e) {}

        return hardwareDatas;
    }
}
