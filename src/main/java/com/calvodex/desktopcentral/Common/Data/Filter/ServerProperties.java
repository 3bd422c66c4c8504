/*
 * Holds the branch office, domain and custom group names from the "serverproperties" object of a
 * JSON response, each list led by a "Select" placeholder. Unlike FilterParams, a missing array key
 * here is skipped rather than ending the parse.
 */
package com.calvodex.desktopcentral.Common.Data.Filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerProperties implements Serializable {

	/**
	 * Raw lists of strings; index 0 is always the placeholder added by the constructor.
	 */
	public List BranchOffices = new ArrayList();
    public List Domains = new ArrayList();
    public List CustomGroups = new ArrayList();

    public ServerProperties() {
        BranchOffices.add(0, "Select");
        Domains.add(0, "Select");
        CustomGroups.add(0, "Select");
    }

    /**
     * Only a missing "serverproperties" object stops the whole parse, leaving all three lists with
     * just "Select". A missing array key leaves only that list at the placeholder.
     */
    public void parseJSON(JSONObject jsonObject) {
        try {
            JSONObject serverPropertiesJSON = jsonObject.getJSONObject("serverproperties");
            // optJSONArray returns null for a missing key, so each loop below checks
            // for null before reading the array.
            JSONArray branchOffices = serverPropertiesJSON.optJSONArray("branch_offices");
            for (int i = 0; branchOffices != null && i < branchOffices.length(); i++) {
                BranchOffices.add(branchOffices.getString(i));
            }

            JSONArray domains = serverPropertiesJSON.optJSONArray("domains");
            for (int i = 0; domains != null && i < domains.length(); i++) {
                Domains.add(domains.getString(i));
            }

            JSONArray customGroups = serverPropertiesJSON.optJSONArray("custom_groups");
            for (int i = 0; customGroups != null && i < customGroups.length(); i++) {
                CustomGroups.add(customGroups.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
