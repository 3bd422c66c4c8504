/*
 * Reads Gatekeeper settings from each element of a "details" array and lays them out as detail
 * rows under one title. Every entry gets an app-download row. The control-click row appears only
 * for the two app-store download options, and blank rows separate consecutive entries. A parsing
 * failure is logged, and whatever entries were read before it are still rendered.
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

public class GateKeeperConfigModel implements Serializable {

    /**
     * Both fields keep these defaults only until parsing assigns them, and every parsed entry sets
     * both.
     */
    private ConfigDetailEnums.GateKeeperAppDownloadOption appsDownloadOption = ConfigDetailEnums.GateKeeperAppDownloadOption.DEFAULT;
    private ConfigDetailEnums.YesOrNoOption enableControlClick = ConfigDetailEnums.YesOrNoOption.DEFAULT;

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSONObject){
        ArrayList<GateKeeperConfigModel> gateKeeperConfigModelList = new ArrayList<>();
        try{
            JSONArray gateKeeperConfigDetailList = responseJSONObject.getJSONArray("details");
            for (int index=0; index < gateKeeperConfigDetailList.length(); index++){
                JSONObject gateKeeperConfigDetail = gateKeeperConfigDetailList.getJSONObject(index);
                GateKeeperConfigModel gateKeeperConfigModel = new GateKeeperConfigModel();
                // A missing "appsDownloadOption" passes "-" to the mapping helper, and a missing
                // "enableControlClick" is read as false.
                gateKeeperConfigModel.appsDownloadOption = ConfigDetailEnums.GateKeeperAppDownloadOption.setAppDownloadOption(gateKeeperConfigDetail.optString("appsDownloadOption", "-"));
                gateKeeperConfigModel.enableControlClick = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(gateKeeperConfigDetail.optBoolean("enableControlClick", false));
                gateKeeperConfigModelList.add(gateKeeperConfigModel);
            }
        } catch (Exception ex){
            Log.d("Error-GateKeeperModel", ex.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, gateKeeperConfigModelList));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<GateKeeperConfigModel> gateKeeperConfigModelList){
        ArrayList<ConfigDetailsExpListViewModel> detailItems = new ArrayList<>();
        // With no entries the method returns no rows, not even the title.
        if (!gateKeeperConfigModelList.isEmpty()){
            detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_gateKeeper_title), "", true)));
            for (int index=0 ; index < gateKeeperConfigModelList.size(); index++){
                GateKeeperConfigModel gateKeeperConfigModel = gateKeeperConfigModelList.get(index);
                detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(gateKeeperConfigModel.appsDownloadOption.value),
                        res.getString(R.string.dc_mobileapp_config_gateKeeper_appsDownloadOption_key), "", false)));
                // The control-click value is shown only when the download option is MAC_APP_STORE
                // or MAC_APP_STORE_AND_DEVELOPER. For any other option the row is left out, even
                // though the value was parsed.
                if (gateKeeperConfigModel.appsDownloadOption == ConfigDetailEnums.GateKeeperAppDownloadOption.MAC_APP_STORE ||
                        gateKeeperConfigModel.appsDownloadOption == ConfigDetailEnums.GateKeeperAppDownloadOption.MAC_APP_STORE_AND_DEVELOPER){
                    detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(gateKeeperConfigModel.enableControlClick.value),
                            res.getString(R.string.dc_mobileapp_config_gateKeeper_enableControlClick_key), "", false)));
                }
                // A blank row follows every entry except the last. With three entries, separators
                // follow indices 0 and 1 but not 2.
                if (index != gateKeeperConfigModelList.size() - 1){
                    detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        return detailItems;
    }

}
