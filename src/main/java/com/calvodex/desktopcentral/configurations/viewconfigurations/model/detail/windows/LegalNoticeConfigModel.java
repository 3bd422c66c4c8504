/*
 * Builds display rows for the legal notice section of a configuration JSON. parseConfigDetailsJSON
 * stores each "details" element's action and, only for a create action, its title and message.
 * getDetailViewListItems then shows a single yes row under the remove-notice label for a remove
 * action, and title and message rows for every other action.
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

public class LegalNoticeConfigModel implements Serializable {
    /**
     * Raw action text from JSON, lower-cased before comparison by both static methods, so "Create"
     * counts as create.
     */
    private String action = "";
    private String title = "";
    private String message = "";

    /**
     * An exception ends parsing early while keeping prior entries, and a missing action becomes
     * "-".
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailJSONObject) {
        ArrayList<LegalNoticeConfigModel> legalNoticeConfiguration = new ArrayList<LegalNoticeConfigModel>();
        try {
            JSONArray jsonArray = detailJSONObject.getJSONArray("details");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LegalNoticeConfigModel model = new LegalNoticeConfigModel();
                model.action = jsonObject.optString("action", "-");
                // Title and message are read only for create, so they stay empty for any other
                // action.
                if(model.action.toLowerCase().equals("create")) {
                    model.title = jsonObject.optString("title", "-");
                    model.message = jsonObject.optString("message", "-");
                }
                legalNoticeConfiguration.add(model);
            }
        } catch (Exception error) {
            Log.d("Error-LegalNoticeModel", error.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, legalNoticeConfiguration));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<LegalNoticeConfigModel> legalNoticeConfiguration) {
        ArrayList<ConfigDetailsExpListViewModel> detailsList = new ArrayList<ConfigDetailsExpListViewModel>();
        if(!legalNoticeConfiguration.isEmpty()) {
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_legalNotice_title), "", true)));
            for(int i=0; i < legalNoticeConfiguration.size(); i++) {
                LegalNoticeConfigModel model = legalNoticeConfiguration.get(i);
                // Any action other than remove, including "-" or unknown text, falls to the title
                // and message rows. Those rows show empty strings unless the action was create.
                if(model.action.toLowerCase().equals("remove")) {
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_yesOption_value), resources.getString(R.string.dc_mobileapp_config_legalNotice_removeNotice_key) , "", false)));
                } else {
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.title, resources.getString(R.string.dc_mobileapp_config_windowTitle_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.message, resources.getString(R.string.dc_mobileapp_config_legalNotice_message_key) , "", false)));
                }
                // Separator rows appear only between entries, not after the last one.
                if(i != legalNoticeConfiguration.size() - 1)
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
            }
        }
        return detailsList;
    }
}
