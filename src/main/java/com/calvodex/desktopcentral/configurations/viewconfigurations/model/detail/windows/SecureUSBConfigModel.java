/*
 * Turns a configuration's JSON "details" array into rows for an expandable detail list, showing
 * one status per device key. parseConfigDetailsJSON treats every key of every details object as a
 * device name and resolves that key's "action" through SecureUSBStatus.setSecureUSBStatus. It then
 * hands the collected models to getDetailViewListItems, which lays out a title row, a
 * column-header row and one row per device. Parse errors are only logged, so the list holds
 * whatever devices were read before the failure.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecureUSBConfigModel implements Serializable {

    /**
     * Holds the JSON key exactly as read; it is shown as the row's label, not translated.
     */
    private String device = "";
    private ConfigDetailEnums.SecureUSBStatus status = ConfigDetailEnums.SecureUSBStatus.DEFAULT;

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject json) {

        ArrayList<SecureUSBConfigModel> modelList = new ArrayList<>();

        try {

            JSONObject detailsJSON;

            JSONArray detailsJSONArray = json.getJSONArray("details");

            // Each array element must be a JSON object; otherwise getJSONObject throws and the
            // catch ends parsing, keeping the devices already added.
            for (int i = 0; i < detailsJSONArray.length(); i++) {
                detailsJSON = detailsJSONArray.getJSONObject(i);

                Iterator<String> devices = detailsJSON.keys();

                while (devices.hasNext()) {

                    SecureUSBConfigModel secureUSBConfigModel = new SecureUSBConfigModel();
                    secureUSBConfigModel.device = devices.next();

                    if (detailsJSON.has(secureUSBConfigModel.device)) {
                        // Throws if a device's value is not an object, which also stops parsing of
                        // every later device and array element.
                        JSONObject stat = detailsJSON.getJSONObject(secureUSBConfigModel.device);
                        // A missing "action" is passed on as "-", and setSecureUSBStatus decides
                        // which status that maps to.
                        secureUSBConfigModel.status = ConfigDetailEnums.SecureUSBStatus.setSecureUSBStatus(stat.optString("action", "-"));
                    } else {
                        secureUSBConfigModel.status = ConfigDetailEnums.SecureUSBStatus.DEFAULT;
                    }
                    modelList.add(secureUSBConfigModel);

                }
            }


        } catch (Exception e) {
            Log.d("Error-SecureUSBModel", e.toString());
        }

        // Reached after a failure as well; an empty model list yields an empty row list rather
        // than null.
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, modelList));
    }


    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<SecureUSBConfigModel> modelList) {

        ArrayList<ConfigDetailsExpListViewModel> modelViewList = new ArrayList<>();

        if (!modelList.isEmpty()) {
            modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_secureUSB_title), "", true)));

            // The column-header row uses the five-argument DetailViewListItem form with a trailing
            // true, unlike the per-device rows below it.
            modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(R.string.dc_mobileapp_common_status), res.getString(R.string.dc_mobileapp_config_secureUSB_devices_key), "", false, true)));

            for (SecureUSBConfigModel model : modelList) {
                // status.value is a string resource id resolved here, so every status constant
                // must carry a valid id.
                modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.status.value), model.device, "", false)));
            }
        }

        return modelViewList;
    }
}
