/*
 * Converts the folder redirection section of a configuration JSON into rows for an expandable
 * details list. parseConfigDetailsJSON maps each element of "details" to an instance and reads the
 * eleven folder path fields only when the parsed action is neither RESET_ACTION nor DEFAULT.
 * getDetailViewListItems applies the same test to decide which rows to show. The two tests must
 * stay identical, because fields skipped during parsing keep their empty initial values and would
 * otherwise appear as blank rows.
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

public class FolderRedirectionConfigModel implements Serializable {
    /**
     * Starts at DEFAULT so an instance never holds a null action. The enum's value field is a
     * string resource id shown in the action row.
     */
    private ConfigDetailEnums.FolderRedirectionAction action = ConfigDetailEnums.FolderRedirectionAction.DEFAULT;
    /**
     * This and the following path fields stay empty when the action is RESET_ACTION or DEFAULT,
     * since parsing skips them then.
     */
    private String startMenu = "";
    private String programGroup = "";
    private String startupGroup = "";
    private String desktop = "";
    private String ieBookmarks = "";
    private String myPictures = "";
    private String ieCookies = "";
    private String ieHistory = "";
    private String recentDocuments = "";
    private String tempInternetFiles = "";
    private String sendTo = "";

    /**
     * A missing "details" array or a non-object element throws and is caught, keeping whatever
     * entries were parsed before the failure. With no entries the section renders as an empty
     * list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailJSONObject) {
        ArrayList<FolderRedirectionConfigModel> folderRedirectionConfiguration = new ArrayList<FolderRedirectionConfigModel>();
        try {
            JSONArray jsonArray = detailJSONObject.getJSONArray("details");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FolderRedirectionConfigModel model = new FolderRedirectionConfigModel();
                // A missing action is passed as "-" to the enum's mapping method, and its result
                // decides which fields are read below.
                model.action = ConfigDetailEnums.FolderRedirectionAction.setFolderRedirectionAction(jsonObject.optString("action", "-"));
                if(model.action != ConfigDetailEnums.FolderRedirectionAction.RESET_ACTION && model.action != ConfigDetailEnums.FolderRedirectionAction.DEFAULT) {
                    // Each path the entry lacks is shown as "-", as distinct from the empty string
                    // left for skipped fields.
                    model.startMenu = jsonObject.optString("startMenu", "-");
                    model.programGroup = jsonObject.optString("programGroup", "-");
                    model.startupGroup = jsonObject.optString("startupGroup", "-");
                    model.desktop = jsonObject.optString("desktop", "-");
                    model.ieBookmarks = jsonObject.optString("ieBookmarks", "-");
                    model.myPictures = jsonObject.optString("myPictures", "-");
                    model.ieCookies = jsonObject.optString("ieCookies", "-");
                    model.ieHistory = jsonObject.optString("ieHistory", "-");
                    model.recentDocuments = jsonObject.optString("recentDocuments", "-");
                    model.tempInternetFiles = jsonObject.optString("tempInternetFiles", "-");
                    model.sendTo = jsonObject.optString("sendTo", "-");
                }
                folderRedirectionConfiguration.add(model);
            }
        } catch (Exception error) {
            Log.d("Error-FolderRedModel", error.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, folderRedirectionConfiguration));
    }

    /**
     * Emits the section title, then for each entry an action row plus, for actions other than
     * RESET_ACTION and DEFAULT, eleven path rows. A reset entry followed by one with paths gives 1
     * title + 1 + 1 separator + 12 = 15 rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<FolderRedirectionConfigModel> folderRedirectionConfiguration) {
        ArrayList<ConfigDetailsExpListViewModel> detailsList = new ArrayList<ConfigDetailsExpListViewModel>();
        if(!folderRedirectionConfiguration.isEmpty()) {
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_folderRedirection_title), "", true)));
            for(int i=0; i < folderRedirectionConfiguration.size(); i++) {
                FolderRedirectionConfigModel model = folderRedirectionConfiguration.get(i);
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.action.value), resources.getString(R.string.dc_mobileapp_config_action_key) , "", false)));
                // Mirrors the parsing condition above. Changing one without the other either shows
                // unread empty paths or hides paths that were parsed.
                if(model.action != ConfigDetailEnums.FolderRedirectionAction.RESET_ACTION && model.action != ConfigDetailEnums.FolderRedirectionAction.DEFAULT) {
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.startMenu, resources.getString(R.string.dc_mobileapp_config_folderRedirection_startMenu_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.programGroup, resources.getString(R.string.dc_mobileapp_config_folderRedirection_programGroup_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.startupGroup, resources.getString(R.string.dc_mobileapp_config_folderRedirection_startupGroup_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.desktop, resources.getString(R.string.dc_mobileapp_config_folderRedirection_desktop_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.ieBookmarks, resources.getString(R.string.dc_mobileapp_config_folderRedirection_ieBookmarks_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.myPictures, resources.getString(R.string.dc_mobileapp_config_folderRedirection_myPictures_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.ieCookies, resources.getString(R.string.dc_mobileapp_config_folderRedirection_ieCookies_key) , "", false)));
                    // IE history uses the shared history label rather than a section-specific key.
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.ieHistory, resources.getString(R.string.dc_mobileapp_common_history) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.recentDocuments, resources.getString(R.string.dc_mobileapp_config_folderRedirection_recentDocuments_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.tempInternetFiles, resources.getString(R.string.dc_mobileapp_config_folderRedirection_tempInternetFiles_key) , "", false)));
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.sendTo, resources.getString(R.string.dc_mobileapp_config_folderRedirection_sendTo_key) , "", false)));
                }
                // Separator rows go only between entries, never after the last.
                if(i != folderRedirectionConfiguration.size() - 1)
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
            }
        }
        return detailsList;
    }
}
