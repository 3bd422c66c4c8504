/*
 * Reads environment variable name and value pairs from a "details" JSON array and shows them as a
 * two-column table. parseConfigDetailsJSON fills one model per entry, using "-" for any absent
 * key. getDetailViewListItems adds a title row, a column label row, and then one row per variable.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvVariableConfigModel implements Serializable {
    private String variableName = "";
    private String value = "";

    /**
     * Failures are logged, not thrown, and pairs parsed before the failure are kept.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailsJSON){
        ArrayList<EnvVariableConfigModel> detailItems = new ArrayList<>();

        try{

            JSONArray detailsArray = detailsJSON.getJSONArray("details");

            for(int iterator = 0; iterator < detailsArray.length(); iterator++) {
                JSONObject detailObj = detailsArray.getJSONObject(iterator);
                EnvVariableConfigModel detailItem = new EnvVariableConfigModel();

                detailItem.variableName = detailObj.optString("variableName", "-");
                detailItem.value = detailObj.optString("value", "-");

                detailItems.add(detailItem);
            }
        }
        catch(Exception e){
            Log.d("Error-EnvVariableModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailItems));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<EnvVariableConfigModel> detailItems){
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if(!detailItems.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    resources.getString(R.string.dc_mobileapp_config_envVariable_title), "", true)));

            // The header puts the value label first and the name label second, matching the data
            // rows, which pass value before variableName.
            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_envVariable_varValue_key),
                    resources.getString(R.string.dc_mobileapp_config_envVariable_varName_key), "", false, true)));

            // Each variable is one row, so no separators are needed. Duplicate names are listed as
            // separate rows.
            for(EnvVariableConfigModel detailItem: detailItems){
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.value,
                        detailItem.variableName, "", false)));
            }
        }

        return detailViewListItems;
    }
}
