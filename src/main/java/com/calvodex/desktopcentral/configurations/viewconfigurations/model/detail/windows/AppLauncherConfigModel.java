/*
 * Parses the "details" array of an application launcher configuration into models holding a file
 * type, an application name and arguments. It then lays them out as a two-column table under a
 * title row. parseConfigDetailsJSON picks the source of the application name based on the file
 * type. getDetailViewListItems emits one header row of column labels followed by one row per
 * model.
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

public class AppLauncherConfigModel implements Serializable {
    private ConfigDetailEnums.AppFileType applicationFileType = ConfigDetailEnums.AppFileType.DEFAULT;
    private String applicationName = "";
    private String arguments = "";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailsJSON){
        ArrayList<AppLauncherConfigModel> detailItems = new ArrayList<>();

        try{

            JSONArray detailsArray = detailsJSON.getJSONArray("details");

            for(int iterator = 0; iterator < detailsArray.length(); iterator++){
                JSONObject detailObj = detailsArray.getJSONObject(iterator);
                AppLauncherConfigModel detailItem = new AppLauncherConfigModel();

                // ConfigDetailEnums.AppFileType.setAppFileType maps the raw string, or "-" when
                // the key is absent. The name lookup below depends on which constant it returns.
                detailItem.applicationFileType = ConfigDetailEnums.AppFileType.setAppFileType(detailObj.optString("applicationFileType", "-"));
                detailItem.arguments = detailObj.optString("arguments", "-");

                // NETWORK_SHARE reads a flat applicationName, and HTTP reads fileName from a
                // nested application object. Every other type, and HTTP without that object, shows
                // "--". If "application" exists but is not an object, getJSONObject throws; the
                // outer catch logs it and this entry and all later ones are dropped.
                if(detailItem.applicationFileType == ConfigDetailEnums.AppFileType.NETWORK_SHARE){
                    detailItem.applicationName = detailObj.optString("applicationName", "-");
                }
                else if(detailItem.applicationFileType == ConfigDetailEnums.AppFileType.HTTP && detailObj.has("application")){
                    detailItem.applicationName = detailObj.getJSONObject("application").optString("fileName", "-");
                }
                else{
                    detailItem.applicationName = "--";
                }

                detailItems.add(detailItem);

            }
        }
        catch(Exception e){
            Log.d("Error-AppLauncherModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailItems));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<AppLauncherConfigModel> detailItems){
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if(!detailItems.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    resources.getString(R.string.dc_mobileapp_config_appLauncher_title), "", true)));

            // The five-argument row puts the column labels in the same positions as the data rows
            // below: the argument label first, the application label second.
            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_appLauncher_arg_key),
                    resources.getString(R.string.dc_mobileapp_config_appLauncher_app_key), "", false, true)));

            // Each model is a single row, so unlike the block layouts no separators are added.
            for(AppLauncherConfigModel detailItem: detailItems){
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.arguments,
                        detailItem.applicationName, "", false)));
            }
        }

        return detailViewListItems;
    }
}
