/*
 * Turns the "details" array of an alert configuration JSON into rows for an expandable detail
 * list. parseConfigDetailsJSON reads each array entry into an AlertConfigModel and fills a default
 * for any absent key. It then hands the collected models to getDetailViewListItems, which builds
 * one title row, a block of labelled rows per model, and separator rows between blocks. The result
 * is wrapped in a ConfigSpecificDetailModel, which holds an empty list when nothing was parsed.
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

public class AlertConfigModel implements Serializable {
    /**
     * parseConfigDetailsJSON overwrites these initial values for each entry. The one difference is
     * purgeFileType, which becomes "-" rather than "" when its key is absent.
     */
    private int warnPwdExpireDays = 0;
    private int warnOnDriveSpace = 0;
    private boolean purgeOnTemp = true;
    private int purgeFileSize = 0;
    private String purgeFileType = "";
    private boolean promptUser = false;

    /**
     * Any exception, such as a missing "details" key or a non-object array element, is logged and
     * swallowed. Entries parsed before the failure stay in the list, so the caller gets a partial
     * or empty detail model instead of an exception.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailsJSON){
        ArrayList<AlertConfigModel> detailItems = new ArrayList<>();

        try{

            JSONArray detailsArray = detailsJSON.getJSONArray("details");

            for(int iterator = 0; iterator < detailsArray.length(); iterator++){
                JSONObject detailObj = detailsArray.getJSONObject(iterator);
                AlertConfigModel detailItem = new AlertConfigModel();

                // Absent keys fall back to fixed defaults, so a bare {} entry yields 0, 0, true,
                // 0, "-" and false.
                detailItem.warnPwdExpireDays = detailObj.optInt("warnPwdExpireDays", 0);
                detailItem.warnOnDriveSpace = detailObj.optInt("warnOnDriveSpace", 0);
                detailItem.purgeOnTemp = detailObj.optBoolean("purgeOnTemp", true);
                detailItem.purgeFileSize = detailObj.optInt("purgeFileSize", 0);
                detailItem.purgeFileType = detailObj.optString("purgeFileType", "-");
                detailItem.promptUser = detailObj.optBoolean("promptUser", false);

                detailItems.add(detailItem);

            }
        }
        catch(Exception e){
            Log.d("Error-AlertConfigModel",e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, detailItems));
    }

    /**
     * Returns an empty list when there are no items, so no title row appears. Otherwise the row
     * count is 1 for the title, plus 3 per item (6 when purgeOnTemp is true), plus one separator
     * fewer than the item count. For one item with purgeOnTemp true and one with it false, that is
     * 1 + 6 + 3 + 1 = 11 rows.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<AlertConfigModel> detailItems){
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();

        if(!detailItems.isEmpty()) {

            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    resources.getString(R.string.dc_mobileapp_config_alert_title), "", true)));

            for (int iterator = 0; iterator < detailItems.size(); iterator++) {

                AlertConfigModel detailItem = detailItems.get(iterator);

                // The value is the number, a space, then a localized suffix; 14 becomes "14 "
                // followed by that string.
                String warnPwdExpiresDaysValue = detailItem.warnPwdExpireDays + " " +
                        resources.getString(R.string.dc_mobileapp_config_alert_warnPwdExpireDays_displayValue);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(warnPwdExpiresDaysValue,
                        resources.getString(R.string.dc_mobileapp_config_alert_warnPwdExpireDays_displayKey), "", false)));

                String warnOnDriveSpace = detailItem.warnOnDriveSpace + " " +
                        resources.getString(R.string.dc_mobileapp_config_alert_warnOnDriveSpace_displayValue);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(warnOnDriveSpace,
                        resources.getString(R.string.dc_mobileapp_config_alert_warnOnDriveSpace_displayKey), "", false)));

                // A false purgeOnTemp shows the shared never text rather than a dedicated false
                // string.
                String purgeOnTempValue = detailItem.purgeOnTemp ?
                        resources.getString(R.string.dc_mobileapp_config_alert_purgeOnTemp_true) :
                        resources.getString(R.string.dc_mobileapp_config_never_value);
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(purgeOnTempValue,
                        resources.getString(R.string.dc_mobileapp_config_alert_purgeOnTemp_displayKey), "", false)));

                // The size, type and prompt rows appear only when purgeOnTemp is true. When it is
                // false, those parsed values are kept in the model but never displayed.
                if(detailItem.purgeOnTemp){

                    // The unit is a fixed literal rather than a resource, so 500 displays as "500
                    // MB" in every locale.
                    String purgeFileSize = detailItem.purgeFileSize + " MB";
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(purgeFileSize,
                            resources.getString(R.string.dc_mobileapp_config_alert_purgeFileSize_displayKey), "", false)));

                    String purgeFileType = detailItem.purgeFileType;
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(purgeFileType,
                            resources.getString(R.string.dc_mobileapp_config_alert_purgeFileType_displayKey), "", false)));

                    String promptUserValue = detailItem.promptUser ?
                            resources.getString(R.string.dc_mobileapp_config_alert_promptUser_true) :
                            resources.getString(R.string.dc_mobileapp_config_never_value);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(promptUserValue,
                            resources.getString(R.string.dc_mobileapp_config_alert_promptUser_displayKey), "", false)));
                }

                // Separators go only between blocks: three items get two separators, and none
                // follows the last.
                if (iterator != detailItems.size() - 1) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return detailViewListItems;
    }
}
