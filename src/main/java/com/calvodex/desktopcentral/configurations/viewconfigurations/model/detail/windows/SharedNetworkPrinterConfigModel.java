/*
 * Builds the detail rows for a shared-printer configuration from its JSON "details" array, with
 * one model per array element. parseConfigDetailsJSON reads the delete-all flag first, because the
 * action is resolved from both "action" and that flag. It then reads the printer path and, only
 * for ADD, the default printer and credential name. getDetailViewListItems turns the models into a
 * title row plus a block of rows per entry, and the fields shown depend on the action. A parse
 * failure is logged, and entries read before it are still shown.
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

public class SharedNetworkPrinterConfigModel implements Serializable {

    /**
     * Decides which of the other fields are filled in during parsing and which are shown in the
     * view.
     */
    private ConfigDetailEnums.SharedNetworkPrinterAction action = ConfigDetailEnums.SharedNetworkPrinterAction.DEFAULT;
    private String defaultPrinter = "", sharedPrinterPath = "";
    private boolean useCredential = false;
    private String credentialName = "";
    /**
     * Only feeds the action lookup and is never shown as a row itself.
     */
    private boolean isDeleteAllSharedPrinter = false;

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject json) {

        ArrayList<SharedNetworkPrinterConfigModel> modelList = new ArrayList<>();

        try {

            JSONObject detailsJSON;

            JSONArray detailsJSONArray = json.getJSONArray("details");

            for (int i = 0; i < detailsJSONArray.length(); i++) {
                detailsJSON = detailsJSONArray.getJSONObject(i);

                SharedNetworkPrinterConfigModel sharedNetworkPrinterConfigModel = new SharedNetworkPrinterConfigModel();

                // Must be read before the action, since setSharedNetworkPrinterAction takes it as
                // its second argument.
                sharedNetworkPrinterConfigModel.isDeleteAllSharedPrinter = detailsJSON.optBoolean("deleteAllExistingNetworkSharedPrinter", false);

                sharedNetworkPrinterConfigModel.action = ConfigDetailEnums.SharedNetworkPrinterAction.setSharedNetworkPrinterAction(detailsJSON.optString("action", "-"), sharedNetworkPrinterConfigModel.isDeleteAllSharedPrinter);
                // Read for every action and defaults to "-", but it is shown only for DELETE and
                // ADD.
                sharedNetworkPrinterConfigModel.sharedPrinterPath = detailsJSON.optString("sharedPrinterPath", "-");

                if (sharedNetworkPrinterConfigModel.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD) {
                    // Left at "" for any action other than ADD, and only ADD shows it.
                    sharedNetworkPrinterConfigModel.defaultPrinter = detailsJSON.optString("defaultPrinter", "-");
                    sharedNetworkPrinterConfigModel.useCredential = detailsJSON.optBoolean("useCredential", false);
                    if (sharedNetworkPrinterConfigModel.useCredential) {
                        // If useCredential is true but "credentialDetails" is absent,
                        // credentialName stays "" and an empty credential row is still shown.
                        if (detailsJSON.has("credentialDetails")) {
                            // Throws if "credentialDetails" is not an object, which drops this
                            // entry and every later one.
                            JSONObject credObj = detailsJSON.getJSONObject("credentialDetails");
                            sharedNetworkPrinterConfigModel.credentialName = credObj.optString("credentialName", "-");
                        }
                    }
                }

                modelList.add(sharedNetworkPrinterConfigModel);

            }

        } catch (Exception e) {
            Log.d("Err-SharedPrinterModel", e.toString());

        }

        // Always returns a model, which is empty when nothing was parsed or "details" was missing.
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, modelList));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<SharedNetworkPrinterConfigModel> modelList) {

        ArrayList<ConfigDetailsExpListViewModel> modelViewList = new ArrayList<>();

        // No title row is added for an empty list, so a failed parse shows nothing at all.
        if (!modelList.isEmpty()) {
            modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_sharedPrinter_title), "", true)));

            for (int i = 0; i < modelList.size(); i++) {
                SharedNetworkPrinterConfigModel model = modelList.get(i);

                // Every entry, including DEFAULT, gets an action row, so each block holds at least
                // one row.
                modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false)));

                // Rows are added in a fixed order: action, path, default printer, then credential,
                // with the last two only for ADD.
                if (model.action == ConfigDetailEnums.SharedNetworkPrinterAction.DELETE || model.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD) {
                    modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.sharedPrinterPath, res.getString(R.string.dc_mobileapp_config_sharedPrinter_path_key), "", false)));

                    if (model.action == ConfigDetailEnums.SharedNetworkPrinterAction.ADD) {

                        modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.defaultPrinter, res.getString(R.string.dc_mobileapp_config_sharedPrinter_defaultPrinter_key), "", false)));

                        if (model.useCredential) {
                            modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.credentialName, res.getString(R.string.dc_mobileapp_config_sharedPrinter_credentials_key), "", false)));
                        }
                    }
                }
                // Blank header row separates consecutive printer entries
                if (i != (modelList.size() - 1)) {
                    // For three entries this adds two separators, after the first and the second,
                    // and none after the last.
                    modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }

        }

        return modelViewList;
    }

}
