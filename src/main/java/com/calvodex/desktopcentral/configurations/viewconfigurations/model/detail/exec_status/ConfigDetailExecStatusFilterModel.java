/*
 * Parses a server response into paired lists of domain and branch-office filter choices, then
 * publishes them as the option arrays of two shared filter entries in Enums.Filters. parseJSON
 * fills a new model from the "domainBranchFilter" object. setDomainAndBranchOfficeFilterValues
 * then copies its lists, as arrays, into the two static filter entries, so it must run after
 * parsing before the filters can offer the new choices. Each display list starts with a "Select"
 * entry that has no API counterpart.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDetailExecStatusFilterModel implements Serializable {

    /**
     * Each display list is one longer than its API list, so display index i+1 matches API index i.
     * After domains "a"/"A" and "b"/"B" are parsed, display holds ["Select","A","B"] and API holds
     * ["a","b"].
     */
    private ArrayList<String> domainFilterAPIValues, domainFilterDisplayValues, branchOfficeFilterAPIValues, branchOfficeFilterDisplayValues;

    public ConfigDetailExecStatusFilterModel(){
        domainFilterAPIValues = new ArrayList<>();
        domainFilterDisplayValues = new ArrayList<String>(){{add("Select");}};
        branchOfficeFilterAPIValues = new ArrayList<>();
        branchOfficeFilterDisplayValues = new ArrayList<String>(){{add("Select");}};
    }

    public static ConfigDetailExecStatusFilterModel parseJSON(JSONObject responseJSONObject){
        ConfigDetailExecStatusFilterModel filterModel = new ConfigDetailExecStatusFilterModel();
        try{
            JSONArray filterGroups = responseJSONObject.getJSONObject("domainBranchFilter").getJSONArray("filterGroups");
            for (int index=0; index < filterGroups.length(); index++){
                JSONObject filterGroupJSON = filterGroups.getJSONObject(index);
                JSONArray groupValuesJSON = filterGroupJSON.getJSONArray("values");
                // optString gives an empty string when groupName is absent, so equals cannot fail
                // on null. Such a group matches neither branch, and groups with any other name are
                // skipped as well.
                String groupName = filterGroupJSON.optString("groupName");
                for (int groupIndex = 0; groupIndex < groupValuesJSON.length(); groupIndex++){
                    JSONObject singleValueJO = groupValuesJSON.getJSONObject(groupIndex);
                    if (groupName.equals("domain")){
                        filterModel.domainFilterAPIValues.add(singleValueJO.getString("key"));
                        filterModel.domainFilterDisplayValues.add(singleValueJO.getString("displayName"));
                    } else if (groupName.equals("branchOffice")){
                        filterModel.branchOfficeFilterAPIValues.add(singleValueJO.getString("key"));
                        filterModel.branchOfficeFilterDisplayValues.add(singleValueJO.getString("displayName"));
                    }
                }
            }
        } catch (Exception ex){
            Log.d("Error-ConfigFilterModel", ex.toString());
        }
        return filterModel;
    }

    /**
     * Replaces the arrays held by shared enum constants, so every user of these two filters sees
     * the model passed here most recently.
     */
    public static void setDomainAndBranchOfficeFilterValues(ConfigDetailExecStatusFilterModel model){
        Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN.filterModel.displayValues = model.getDomainFilterDisplayValues();
        Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_DOMAIN.filterModel.apiValues = model.getDomainFilterAPIValues();
        Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE.filterModel.displayValues = model.getBranchOfficeFilterDisplayValues();
        Enums.Filters.CONFIG_DETAIL_EXEC_STATUS_BRANCH_OFFICE.filterModel.apiValues = model.getBranchOfficeFilterAPIValues();
    }

    /**
     * toArray with a zero-length array builds a new array on each call, so callers cannot change
     * the model's lists through the result.
     */
    public String[] getDomainFilterAPIValues() {
        return domainFilterAPIValues.toArray(new String[0]);
    }

    public String[] getDomainFilterDisplayValues() {
        return domainFilterDisplayValues.toArray(new String[0]);
    }

    public String[] getBranchOfficeFilterAPIValues() {
        return branchOfficeFilterAPIValues.toArray(new String[0]);
    }

    public String[] getBranchOfficeFilterDisplayValues() {
        return branchOfficeFilterDisplayValues.toArray(new String[0]);
    }

}
