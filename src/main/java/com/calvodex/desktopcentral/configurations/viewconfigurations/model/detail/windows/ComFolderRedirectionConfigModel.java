/*
 * Converts the "details" array of a common folder redirection configuration into display rows.
 * parseConfigDetailsJSON copies five folder path strings per entry, each defaulting to "-" when
 * its key is absent. getDetailViewListItems shows each entry as a five-row block under a single
 * title row, with separator rows between blocks. The JSON keys match the field names one to one.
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

public class ComFolderRedirectionConfigModel implements Serializable {
    private String commonStartMenu = "";
    private String commonProgramsGroup = "";
    private String commonStartupGroup = "";
    private String commonDesktop = "";
    private String commonApplicationData = "";

    /**
     * Any exception, including a missing "details" array, is logged, and the items read so far are
     * still rendered. If none were read, the returned model wraps an empty list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailsJSON){
        ArrayList<ComFolderRedirectionConfigModel> detailItems = new ArrayList<>();

        try{

            JSONArray detailsArray = detailsJSON.getJSONArray("details");

            for(int iterator = 0; iterator < detailsArray.length(); iterator++) {
                JSONObject detailObj = detailsArray.getJSONObject(iterator);
                ComFolderRedirectionConfigModel detailItem = new ComFolderRedirectionConfigModel();

                detailItem.commonStartMenu = detailObj.optString("commonStartMenu", "-");
                detailItem.commonProgramsGroup = detailObj.optString("commonProgramsGroup", "-");
                detailItem.commonStartupGroup = detailObj.optString("commonStartupGroup", "-");
                detailItem.commonDesktop = detailObj.optString("commonDesktop", "-");
                detailItem.commonApplicationData = detailObj.optString("commonApplicationData", "-");

                detailItems.add(detailItem);
            }
        }
        catch(Exception e){
            Log.d("Error-ComFolderModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailItems));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<ComFolderRedirectionConfigModel> detailItems){
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        // With no items nothing is added, not even the title, so the result is an empty list.
        // Otherwise the row count is 1 + 5n + (n − 1); two entries give 1 + 10 + 1 = 12 rows.
        if(!detailItems.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_title), "", true)));

            for(int iterator = 0; iterator < detailItems.size(); iterator++){
                ComFolderRedirectionConfigModel detailItem = detailItems.get(iterator);

                // Rows always follow the same order: start menu, programs group, startup group,
                // desktop, application data. Values appear exactly as received, with no
                // formatting.
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.commonStartMenu,
                        resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comStartMenu_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.commonProgramsGroup,
                        resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comProgramsGroup_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.commonStartupGroup,
                        resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comStartupGroup_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.commonDesktop,
                        resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comDesktop_key), "", false)));

                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(detailItem.commonApplicationData,
                        resources.getString(R.string.dc_mobileapp_config_comFolderRedirection_comApplicationData_key), "", false)));

                // Separators sit only between blocks, never after the last one.
                if(iterator != detailItems.size() - 1){
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("","","",true)));
                }

            }
        }

        return detailViewListItems;
    }
}
