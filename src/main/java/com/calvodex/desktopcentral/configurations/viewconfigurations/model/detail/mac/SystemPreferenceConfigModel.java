/*
 * Converts a system-preferences configuration response into an expandable detail list showing
 * which preference panes are enabled, grouped into six categories. parseConfigDetailsJSON builds
 * one model per element of "details": unless revokeAll is set, it scans every key of the element
 * and, for each true flag that maps to a known property, adds that property's display value to
 * each category whose key list contains it. getDetailViewListItems then adds one title header and,
 * per model, either a single revoke-all row or six category rows. Each category row has a single
 * child holding the joined values, with blank separator rows between models.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parsed system-preferences configuration; its lists are filled only by
 * parseConfigDetailsJSON.
 */
public class SystemPreferenceConfigModel implements Serializable {

    /**
     * API key lists per category, used only to decide which category a true flag belongs to.
     */
    private ArrayList<String> personalCategoryApiKeys, networkCategoryApiKeys, accountCategoryApiKeys,
            hardwareCategoryApiKeys, systemCategoryApiKeys, appCategoryApiKeys;
    /**
     * When true, parsing skips the per-key scan and rendering shows one revoke-all row instead of
     * the categories.
     */
    private Boolean revokeAll;
    /**
     * Display values of the enabled properties, one list per category, in the order the keys were
     * iterated.
     */
    private ArrayList<String> personalProps, networkProps, accountProps, hardwareProps, systemProps, appProps;

    /**
     * Each instance fetches its category key lists from ConfigDetailEnums and starts with empty
     * property lists and revokeAll false.
     */
    public SystemPreferenceConfigModel() {
        personalCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getPersonalCategoryApiKeys();
        networkCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getNetworkCategoryApiKeys();
        accountCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getAccountCategoryApiKeys();
        hardwareCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getHardwareCategoryApiKeys();
        systemCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getSystemCategoryApiKeys();
        appCategoryApiKeys = ConfigDetailEnums.SystemPreferenceCategory.getAppCategoryApiKeys();
        revokeAll = false;
        personalProps = new ArrayList<>();
        networkProps = new ArrayList<>();
        accountProps = new ArrayList<>();
        hardwareProps = new ArrayList<>();
        systemProps = new ArrayList<>();
        appProps = new ArrayList<>();
    }

    /**
     * Exceptions are logged, and models completed before the failure are still rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSON) {
        ArrayList<SystemPreferenceConfigModel> configDetailsList = new ArrayList<>();
        try {
            JSONArray configsArray = responseJSON.getJSONArray("details");
            for (int i = 0; i < configsArray.length(); i++) {
                JSONObject configsObject = configsArray.getJSONObject(i);
                SystemPreferenceConfigModel model = new SystemPreferenceConfigModel();
                // An absent or non-boolean "revokeAll" counts as false.
                model.revokeAll = configsObject.optBoolean("revokeAll", false);

                // With revokeAll set, all six property lists stay empty and no other key is
                // examined.
                if (!model.revokeAll) {
                    Iterator<String> keysIterator = configsObject.keys();
                    while (keysIterator.hasNext()) {
                        String key = keysIterator.next();
                        // Every key of the element is looked up, including ones that belong to no
                        // category.
                        ConfigDetailEnums.SystemPreferenceProperty property = ConfigDetailEnums.SystemPreferenceProperty.setProperty(key);
                        // A key is kept only if its value is boolean true and it maps to a
                        // property other than DEFAULT.
                        if (configsObject.optBoolean(key, false) && property != ConfigDetailEnums.SystemPreferenceProperty.DEFAULT) {
                            // The six checks are independent, so a key listed in two categories
                            // adds its value to both, and a key listed in none is dropped.
                            if (model.personalCategoryApiKeys.contains(key)) {
                                model.personalProps.add(property.value);
                            }
                            if (model.networkCategoryApiKeys.contains(key)) {
                                model.networkProps.add(property.value);
                            }
                            if (model.accountCategoryApiKeys.contains(key)) {
                                model.accountProps.add(property.value);
                            }
                            if (model.hardwareCategoryApiKeys.contains(key)) {
                                model.hardwareProps.add(property.value);
                            }
                            if (model.systemCategoryApiKeys.contains(key)) {
                                model.systemProps.add(property.value);
                            }
                            if (model.appCategoryApiKeys.contains(key)) {
                                model.appProps.add(property.value);
                            }
                        }
                    }
                }
                configDetailsList.add(model);
            }
        } catch (Exception e) {
            Log.d("Error-SysPrefConfModel", e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, configDetailsList));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<SystemPreferenceConfigModel> configDetailsList) {
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();
        if (!configDetailsList.isEmpty()) {
            // A single title header is shared by all models, unlike the per-model rows below.
            detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_sysPref_title), "", true)));
            for (int i = 0; i < configDetailsList.size(); i++) {
                SystemPreferenceConfigModel model = configDetailsList.get(i);
                if (model.revokeAll) {
                    // The row uses the fixed YES text, whatever the individual flags held.
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(ConfigDetailEnums.YesOrNoOption.YES.value), res.getString(R.string.dc_mobileapp_config_sysPref_revokeAll_key), "", false)));
                } else {
                    // For example, values ["A", "B"] render as "A, B", and an empty list renders
                    // as "--".
                    String personalPrefProps = model.personalProps.isEmpty() ? "--" : String.join(", ", model.personalProps);
                    String networkPrefProps = model.networkProps.isEmpty() ? "--" : String.join(", ", model.networkProps);
                    String accountPrefProps = model.accountProps.isEmpty() ? "--" : String.join(", ", model.accountProps);
                    String hardwarePrefProps = model.hardwareProps.isEmpty() ? "--" : String.join(", ", model.hardwareProps);
                    String systemPrefProps = model.systemProps.isEmpty() ? "--" : String.join(", ", model.systemProps);
                    String appPrefProps = model.appProps.isEmpty() ? "--" : String.join(", ", model.appProps);

                    // Each category becomes an expandable row whose only child carries the joined
                    // string, so it is always present, even when it is "--".
                    ArrayList<DetailViewListItem> personalPrefValue = new ArrayList<>();
                    personalPrefValue.add(new DetailViewListItem(true, personalPrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_personal_key), personalPrefValue));

                    ArrayList<DetailViewListItem> networkPrefValue = new ArrayList<>();
                    networkPrefValue.add(new DetailViewListItem(true, networkPrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_network_key), networkPrefValue));

                    ArrayList<DetailViewListItem> accountPrefValue = new ArrayList<>();
                    accountPrefValue.add(new DetailViewListItem(true, accountPrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_account_key), accountPrefValue));

                    ArrayList<DetailViewListItem> hardwarePrefValue = new ArrayList<>();
                    hardwarePrefValue.add(new DetailViewListItem(true, hardwarePrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_hardware_key), hardwarePrefValue));

                    ArrayList<DetailViewListItem> systemPrefValue = new ArrayList<>();
                    systemPrefValue.add(new DetailViewListItem(true, systemPrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_system_key), systemPrefValue));

                    ArrayList<DetailViewListItem> appPrefValue = new ArrayList<>();
                    appPrefValue.add(new DetailViewListItem(true, appPrefProps));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(false, true, res.getString(R.string.dc_mobileapp_config_sysPref_app_key), appPrefValue));
                }
                // blank header row separates consecutive configurations
                if (i != configDetailsList.size() - 1) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }
        // An empty model list returns an empty list, with not even the title header.
        return detailViewListItems;
    }
}
