/*
 * Maps the general settings section of a configuration JSON into rows for an expandable details
 * list. That section holds the display-last-user-name option, the registered owner and company,
 * and the time server. parseConfigDetailsJSON fills one instance per "details" element, and
 * getDetailViewListItems turns the collected list into a title row followed by four rows per
 * entry.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralConfigModel implements Serializable {
    /**
     * Holds the enum form of the JSON "displayLastUserName" value. Its value field is a string
     * resource id resolved for display.
     */
    private ConfigDetailEnums.GeneralSettingsOption generalSettingsOption = ConfigDetailEnums.GeneralSettingsOption.DEFAULT;
    private String registeredOwner = "";
    private String registeredCompany = "";
    private String timeServer = "";

    /**
     * Parsing stops at the first exception, such as a missing "details" array or a non-object
     * element. Entries parsed before it are still rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailJSONObject) {
        ArrayList<GeneralConfigModel> genConfiguration = new ArrayList<GeneralConfigModel>();
        try {
            JSONArray jsonArray = detailJSONObject.getJSONArray("details");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                GeneralConfigModel model = new GeneralConfigModel();
                // A missing key yields "-", which is handed to the enum's mapping method instead
                // of being displayed directly.
                model.generalSettingsOption = ConfigDetailEnums.GeneralSettingsOption.setGeneralSettingsOption(jsonObject.optString("displayLastUserName", "-"));
                // Missing text fields display as "-".
                model.registeredOwner = jsonObject.optString("registeredOwner", "-");
                model.registeredCompany = jsonObject.optString("registeredCompany", "-");
                model.timeServer = jsonObject.optString("timeServer", "-");
                genConfiguration.add(model);
            }
        } catch (Exception error) {
            Log.d("Error-GenConfigModel", error.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, genConfiguration));
    }

    /**
     * Two entries give 1 title + 4 + 1 separator + 4 = 10 rows. An empty list yields no rows at
     * all, not even the title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<GeneralConfigModel> genConfiguration) {
        ArrayList<ConfigDetailsExpListViewModel> detailsList = new ArrayList<ConfigDetailsExpListViewModel>();
        if(!genConfiguration.isEmpty()) {
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_general_title), "", true)));
            for(int i=0; i < genConfiguration.size(); i++) {
                GeneralConfigModel model = genConfiguration.get(i);
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.generalSettingsOption.value), resources.getString(R.string.dc_mobileapp_config_general_dispLastUserName_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.registeredOwner, resources.getString(R.string.dc_mobileapp_config_general_registeredOwner_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.registeredCompany, resources.getString(R.string.dc_mobileapp_config_general_registeredCompany_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.timeServer, resources.getString(R.string.dc_mobileapp_config_general_timeServer_key) , "", false)));
                // Only entries before the last are followed by a separator row.
                if(i != genConfiguration.size() - 1)
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
            }
        }
        return detailsList;
    }
}
