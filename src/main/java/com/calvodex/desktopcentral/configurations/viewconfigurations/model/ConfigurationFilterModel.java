/*
 * Builds two lookup maps from a filter-definition response, one for configuration status and one
 * for platform, each mapping a filter key to its display name. Every group's values under a
 * section's filterGroups are flattened into that section's single map.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model;

import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigurationFilterModel implements Serializable {

    public HashMap<String,String> configStatus = new HashMap<>();
    public HashMap<String,String> platform = new HashMap<>();

    public static ConfigurationFilterModel parseJSON(JSONObject jsonResponse) {
        ConfigurationFilterModel configFilterModel = new ConfigurationFilterModel();

        try {
            JSONArray configStatusArray = jsonResponse.optJSONObject("configurationStatus").optJSONArray("filterGroups");
            JSONArray platformArray = jsonResponse.optJSONObject("platform").optJSONArray("filterGroups");

            // A key that appears in more than one group keeps the display name seen last.
            for (int i = 0; i < configStatusArray.length(); i++) {
                JSONArray tempArray = configStatusArray.getJSONObject(i).getJSONArray("values");
                for (int j = 0; j < tempArray.length(); j++) {
                    JSONObject tempObj = tempArray.getJSONObject(j);
                    configFilterModel.configStatus.put(tempObj.getString("key"), tempObj.getString("displayName"));
                }
            }

            for (int i = 0; i < platformArray.length(); i++) {
                JSONArray tempArray = platformArray.getJSONObject(i).getJSONArray("values");
                for (int j = 0; j < tempArray.length(); j++) {
                    JSONObject tempObj = tempArray.getJSONObject(j);
                    configFilterModel.platform.put(tempObj.getString("key"), tempObj.getString("displayName"));
                }
            }

        } catch (Exception e) {
            // A missing section or field ends parsing here. Status is read before platform, so a
            // failure inside the status loop leaves the platform map empty.
            Log.d("Error-ConfigFilterModel", e.toString());
        }
        return configFilterModel;
    }

}
