/*
 * Reads the energy-saver settings from each element of a "details" array and turns them into rows
 * for an expandable detail list. parseConfigDetailsJSON builds one model per element.
 * getDetailViewListItems then converts all the models into a title row followed by groups, using
 * getTimerValue to format minute counts and the yes/no options to supply string resource ids. The
 * result is wrapped in a ConfigSpecificDetailModel, which is returned even when parsing fails.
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

public class EnergySaverConfigModel implements Serializable {

    /**
     * Timer values are counts of minutes, and getTimerValue shows 0 as the never setting.
     */
    private int systemSleepTimerBattery = 0,
            displaySleepTimerBattery = 0,
            systemSleepTimerACPower = 0,
            displaySleepTimerACPower = 0;
    /**
     * Parsing sets all five options on every entry it reads, so these defaults last only until
     * then.
     */
    private ConfigDetailEnums.YesOrNoOption diskSleepBattery = ConfigDetailEnums.YesOrNoOption.DEFAULT,
            diskSleepACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT,
            wakeOnLanACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT,
            automaticStartupBattery = ConfigDetailEnums.YesOrNoOption.DEFAULT,
            automaticStartupACPower = ConfigDetailEnums.YesOrNoOption.DEFAULT;

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSONObject){
        ArrayList<EnergySaverConfigModel> energySaverConfigModelList = new ArrayList<>();
        try{
            // A missing "details" array throws here, which leaves the list empty, so the returned
            // model carries no rows.
            JSONArray energySaverConfigDetailList = responseJSONObject.getJSONArray("details");
            for (int index=0; index < energySaverConfigDetailList.length(); index++){
                JSONObject energySaverConfigDetail = energySaverConfigDetailList.getJSONObject(index);
                EnergySaverConfigModel energySaverConfigModel = new EnergySaverConfigModel();
                // An absent key falls back to 0 minutes, which the list then shows as never.
                energySaverConfigModel.systemSleepTimerBattery = energySaverConfigDetail.optInt("systemSleepTimerBattery", 0);
                energySaverConfigModel.systemSleepTimerACPower = energySaverConfigDetail.optInt("systemSleepTimerACPower", 0);
                energySaverConfigModel.displaySleepTimerBattery = energySaverConfigDetail.optInt("displaySleepTimerBattery", 0);
                energySaverConfigModel.displaySleepTimerACPower = energySaverConfigDetail.optInt("displaySleepTimerACPower", 0);
                // An absent flag is read as false before mapping, so a missing key and an explicit
                // false produce the same option.
                energySaverConfigModel.diskSleepBattery = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(energySaverConfigDetail.optBoolean("diskSleepBattery", false));
                energySaverConfigModel.diskSleepACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(energySaverConfigDetail.optBoolean("diskSleepACPower", false));
                energySaverConfigModel.wakeOnLanACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(energySaverConfigDetail.optBoolean("wakeOnLanACPower", false));
                energySaverConfigModel.automaticStartupBattery = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(energySaverConfigDetail.optBoolean("automaticStartupBattery", false));
                energySaverConfigModel.automaticStartupACPower = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(energySaverConfigDetail.optBoolean("automaticStartupACPower", false));
                energySaverConfigModelList.add(energySaverConfigModel);
            }
        } catch (Exception ex){
            Log.d("Error-EnergySaverModel", ex.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, energySaverConfigModelList));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<EnergySaverConfigModel> energySaverConfigModelList){
        ArrayList<ConfigDetailsExpListViewModel> detailItems = new ArrayList<>();
        // An empty list yields no rows, not even the title.
        if (!energySaverConfigModelList.isEmpty()){
            // A single title row comes before all entries. No separator is placed between entries,
            // so a second entry's five groups follow the first entry's directly.
            detailItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_energySaver_title), "", true)));
            for (EnergySaverConfigModel energySaverConfigModel : energySaverConfigModelList){
                // Each entry produces five groups in a fixed order, each with a battery child and
                // a power-adapter child. The variable gets a new list before each group, so every
                // group is built from its own two rows rather than from a growing list.
                ArrayList<DetailViewListItem> sleepDepenSuppList;
                // Computer Sleep
                sleepDepenSuppList = new ArrayList<>();
                sleepDepenSuppList.add(new DetailViewListItem(getTimerValue(res, energySaverConfigModel.systemSleepTimerBattery),
                        res.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
                sleepDepenSuppList.add(new DetailViewListItem(getTimerValue(res, energySaverConfigModel.systemSleepTimerACPower),
                        res.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
                detailItems.add(new ConfigDetailsExpListViewModel(false, true,
                        res.getString(R.string.dc_mobileapp_config_energySaver_compSleep_key), sleepDepenSuppList));
                // Display Sleep
                sleepDepenSuppList = new ArrayList<>();
                sleepDepenSuppList.add(new DetailViewListItem(getTimerValue(res, energySaverConfigModel.displaySleepTimerBattery),
                        res.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
                sleepDepenSuppList.add(new DetailViewListItem(getTimerValue(res, energySaverConfigModel.displaySleepTimerACPower),
                        res.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
                detailItems.add(new ConfigDetailsExpListViewModel(false, true,
                        res.getString(R.string.dc_mobileapp_config_energySaver_dispSleep_key), sleepDepenSuppList));
                // Hard Disk Sleep
                sleepDepenSuppList = new ArrayList<>();
                // value is passed to getString as a string resource id, so every option constant
                // must carry one.
                sleepDepenSuppList.add(new DetailViewListItem(res.getString(energySaverConfigModel.diskSleepBattery.value),
                        res.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
                sleepDepenSuppList.add(new DetailViewListItem(res.getString(energySaverConfigModel.diskSleepACPower.value),
                        res.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
                detailItems.add(new ConfigDetailsExpListViewModel(false, true,
                        res.getString(R.string.dc_mobileapp_config_energySaver_hardDiskSleep_key), sleepDepenSuppList));
                // Wake for network access
                sleepDepenSuppList = new ArrayList<>();
                // The model holds no battery setting for waking on network access, so the battery
                // child always shows a literal "-".
                sleepDepenSuppList.add(new DetailViewListItem("-",
                        res.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
                sleepDepenSuppList.add(new DetailViewListItem(res.getString(energySaverConfigModel.wakeOnLanACPower.value),
                        res.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
                detailItems.add(new ConfigDetailsExpListViewModel(false, true,
                        res.getString(R.string.dc_mobileapp_config_energySaver_wakeForNetAccess_key), sleepDepenSuppList));
                // Start Up Automatically
                sleepDepenSuppList = new ArrayList<>();
                sleepDepenSuppList.add(new DetailViewListItem(res.getString(energySaverConfigModel.automaticStartupBattery.value),
                        res.getString(R.string.dc_mobileapp_config_energySaver_battery_key), "", false));
                sleepDepenSuppList.add(new DetailViewListItem(res.getString(energySaverConfigModel.automaticStartupACPower.value),
                        res.getString(R.string.dc_mobileapp_config_energySaver_powerAdapter_key), "", false));
                detailItems.add(new ConfigDetailsExpListViewModel(false, true,
                        res.getString(R.string.dc_mobileapp_config_energySaver_startUpAuto_key), sleepDepenSuppList));
            }
        }
        return detailItems;
    }

    /**
     * Formats a minute count: 0 gives the never string, 1 gives the singular unit, and any other
     * number gives the number with the plural unit. For example, 15 becomes "15 " followed by the
     * minutes string, and negative numbers also take the plural branch.
     */
    private static String getTimerValue(Resources res, int time){
        if (time == 0){
            return res.getString(R.string.dc_mobileapp_config_never_value);
        } else if (time == 1){
            return time + " " + res.getString(R.string.dc_mobileapp_config_minute);
        } else{
            return time + " " + res.getString(R.string.dc_mobileapp_config_minutes);
        }
    }

}
