/*
 * Reads login-item settings, each a path and an add-or-remove operation, from a "details" array
 * and shows them as a two-column table under a title. parseConfigDetailsJSON collects the entries,
 * and getDetailViewListItems emits the title, one heading row, and then one row per entry in
 * response order.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac;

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

public class LoginItemsConfigModel implements Serializable {

    /**
     * Parsing replaces both defaults for every entry it reads.
     */
    private ConfigDetailEnums.AddRemoveOperation operation = ConfigDetailEnums.AddRemoveOperation.DEFAULT;
    private String loginItemPath = "";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSONObject){
        ArrayList<LoginItemsConfigModel> loginItemsConfigModelList = new ArrayList<>();
        try{
            JSONArray loginItemsConfigDetailList = responseJSONObject.getJSONArray("details");
            for (int index=0; index < loginItemsConfigDetailList.length(); index++){
                JSONObject loginItemsConfigDetail = loginItemsConfigDetailList.getJSONObject(index);
                LoginItemsConfigModel loginItemsConfigModel = new LoginItemsConfigModel();
                // A missing "operationType" passes "-" to setOperation, and a missing
                // "loginItemPath" is shown as "-".
                loginItemsConfigModel.operation = ConfigDetailEnums.AddRemoveOperation.setOperation(loginItemsConfigDetail.optString("operationType", "-"));
                loginItemsConfigModel.loginItemPath = loginItemsConfigDetail.optString("loginItemPath", "-");
                loginItemsConfigModelList.add(loginItemsConfigModel);
            }
        } catch (Exception ex){
            Log.d("Error-LoginItemModel", ex.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, loginItemsConfigModelList));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<LoginItemsConfigModel> loginItemsConfigModelList){
        ArrayList<ConfigDetailsExpListViewModel> detailItems = new ArrayList<>();
        // With no entries the list stays empty, so neither the title nor the heading row appears.
        if (!loginItemsConfigModelList.isEmpty()){
            detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_loginItems_Title), "", true)));
            // The heading row passes the path label first and the operation label second, matching
            // the order of the data rows below. It is the only row built with the five-argument
            // constructor, whose extra argument is true.
            detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(R.string.dc_mobileapp_config_loginItems_path_key),
                    res.getString(R.string.dc_mobileapp_config_operation_key), "", false, true)));
            for (LoginItemsConfigModel loginItemsConfig : loginItemsConfigModelList){
                // operation.value is used as a string resource id, so the operation is shown
                // through its string resource while the path is shown as received.
                detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(loginItemsConfig.loginItemPath,
                        res.getString(loginItemsConfig.operation.value), "", false)));
            }
        }
        return detailItems;
    }

}
