/*
 * Turns the "details" array of a login-window configuration response into rows for an expandable
 * detail list. parseConfigDetailsJSON fills one model per array element, mapping each boolean flag
 * to an enum through ConfigDetailEnums and reading the two times as ints. getDetailViewListItems
 * then walks those models in order and emits, for each one, a login-window section and a
 * login-options section of label/value rows. Labels and enum display text are looked up in
 * Resources, and a few rows appear only under conditions on the parsed values. The result is
 * wrapped in a ConfigSpecificDetailModel.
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

/**
 * One parsed login-window configuration; its fields are read only by the static rendering method
 * in this class.
 */
public class LoginWindowConfigModel implements Serializable {
    /**
     * An empty message suppresses the message row when rendering.
     */
    private String loginWindowMsg;
    /**
     * Each YesOrNoOption field holds a string resource id in its value, which rendering passes to
     * Resources.getString.
     */
    private ConfigDetailEnums.YesOrNoOption showButtons;
    private ConfigDetailEnums.LoginWindowPromptType promptLoginType;
    private ConfigDetailEnums.YesOrNoOption showLocalUsers;
    private ConfigDetailEnums.YesOrNoOption showMobileAccounts;
    private ConfigDetailEnums.YesOrNoOption showNetworkUsers;
    private ConfigDetailEnums.YesOrNoOption showAdminUsers;
    private ConfigDetailEnums.YesOrNoOption showOthers;
    private ConfigDetailEnums.YesOrNoOption showPasswordHint;
    private ConfigDetailEnums.YesOrNoOption disableAutoLogin;
    private ConfigDetailEnums.YesOrNoOption enableConsoleLogin;
    private ConfigDetailEnums.YesOrNoOption enableExternalAccounts;
    private ConfigDetailEnums.YesOrNoOption allowGuest;
    private ConfigDetailEnums.YesOrNoOption enableFastUserSwitch;
    /**
     * Shown as given, followed by the minutes label; zero hides the row.
     */
    private int userLogoutTime;
    /**
     * Divided by 60 when shown; zero hides the row.
     */
    private int windowIdleTime;
    private ConfigDetailEnums.YesOrNoOption askForPassword;

    /**
     * Starts every field at DEFAULT, an empty message or zero; parseConfigDetailsJSON then assigns
     * each field again from the JSON.
     */
    public LoginWindowConfigModel() {
        loginWindowMsg = "";
        showButtons = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        promptLoginType = ConfigDetailEnums.LoginWindowPromptType.DEFAULT;
        showLocalUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        showMobileAccounts = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        showNetworkUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        showAdminUsers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        showOthers = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        showPasswordHint = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        disableAutoLogin = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        enableConsoleLogin = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        enableExternalAccounts = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        allowGuest = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        enableFastUserSwitch = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        userLogoutTime = 0;
        windowIdleTime = 0;
        askForPassword = ConfigDetailEnums.YesOrNoOption.DEFAULT;
    }

    /**
     * Never returns null and never throws for bad input: any exception is logged and whatever
     * models were built so far are still rendered.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSON) {
        ArrayList<LoginWindowConfigModel> configDetailsList = new ArrayList<>();
        try {
            // getJSONArray throws when "details" is missing or is not an array, which leads to an
            // empty model list and so an empty row list.
            JSONArray configsArray = responseJSON.getJSONArray("details");
            for (int i = 0; i < configsArray.length(); i++) {
                JSONObject configsObject = configsArray.getJSONObject(i);
                LoginWindowConfigModel model = new LoginWindowConfigModel();

                // optString yields an empty string when "bannerText" is absent, which later hides
                // the message row.
                model.loginWindowMsg = configsObject.optString("bannerText");
                // optBoolean with a false default means an absent or non-boolean flag is treated
                // the same as an explicit false.
                model.showButtons = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showButtons", false));
                // The prompt type comes from the "showUserName" flag rather than from a key of its
                // own; only LIST_OF_AVAILABLE_USERS unlocks the per-user-type rows.
                model.promptLoginType = ConfigDetailEnums.LoginWindowPromptType.setPromptType(configsObject.optBoolean("showUserName", false));
                model.showLocalUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showLocalUsers", false));
                model.showMobileAccounts = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showMobileAccounts", false));
                model.showNetworkUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showNetworkUsers", false));
                model.showAdminUsers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showAdminUsers", false));
                model.showOthers = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showOthers", false));
                model.showPasswordHint = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("showPasswordHint", false));
                model.disableAutoLogin = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("disableAutoLogin", false));
                model.enableConsoleLogin = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("enableConsoleLogin", false));
                model.enableExternalAccounts = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("enableExternalAccounts", false));
                model.allowGuest = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("allowGuest", false));
                model.enableFastUserSwitch = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("enableFastUserSwitch", false));
                // optInt falls back to 0 for an absent or unparseable value, and 0 is what hides
                // the matching row.
                model.userLogoutTime = configsObject.optInt("userLogoutTime", 0);
                model.windowIdleTime = configsObject.optInt("windowIdleTime", 0);
                model.askForPassword = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(configsObject.optBoolean("askForPassword", false));
                configDetailsList.add(model);
            }
        } catch (Exception e) {
            // If element 3 of 5 fails, models 0 to 2 are already in the list and are rendered, and
            // the rest are dropped.
            Log.d("Error-LoginWindowModel", e.toString());
        }
        // Rendering happens even after a failure, so the caller always receives a wrapper.
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, configDetailsList));
    }

    /**
     * Builds the flat list in array order, with the two sections for one model coming before the
     * next model's sections; an empty input gives an empty list.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<LoginWindowConfigModel> configDetailsList) {
        ArrayList<ConfigDetailsExpListViewModel> detailViewListItems = new ArrayList<>();
        if (!configDetailsList.isEmpty()) {
            for (LoginWindowConfigModel model : configDetailsList) {
                // The header row is added inside the loop, so every model gets its own
                // login-window header, not one shared header.
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_loginWindow_title), "", true)));
                // For example, a "bannerText" of "Authorized use only" adds one row with that text
                // as the value; an empty text adds nothing.
                if (!model.loginWindowMsg.isEmpty()) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.loginWindowMsg, res.getString(R.string.dc_mobileapp_config_loginWindow_msg_key), "", false)));
                }
                // The enum's resource id becomes the value text, and a fixed resource string
                // becomes the label.
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showButtons.value), res.getString(R.string.dc_mobileapp_config_loginWindow_dispButtons_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.promptLoginType.value), res.getString(R.string.dc_mobileapp_config_loginWindow_promptLogin_key), "", false)));
                // The five user-visibility rows are only added when the prompt type is the list of
                // users; otherwise they are left out even if their flags were true.
                if (model.promptLoginType == ConfigDetailEnums.LoginWindowPromptType.LIST_OF_AVAILABLE_USERS) {
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showLocalUsers.value), res.getString(R.string.dc_mobileapp_config_loginWindow_showLocalUsers_key), "", false)));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showMobileAccounts.value), res.getString(R.string.dc_mobileapp_config_loginWindow_showMobileAcc_key), "", false)));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showNetworkUsers.value), res.getString(R.string.dc_mobileapp_config_loginWindow_showNetUsers_key), "", false)));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showAdminUsers.value), res.getString(R.string.dc_mobileapp_config_loginWindow_showAdmin_key), "", false)));
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showOthers.value), res.getString(R.string.dc_mobileapp_config_loginWindow_showOtherOpt_key), "", false)));
                }
                // Second header for the same model; the login-options rows that follow belong to
                // it.
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_loginOptions_title), "", true)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.showPasswordHint.value), res.getString(R.string.dc_mobileapp_config_loginOptions_showPasswordHint_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.disableAutoLogin.value), res.getString(R.string.dc_mobileapp_config_loginOptions_disableAutoLogin_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.enableConsoleLogin.value), res.getString(R.string.dc_mobileapp_config_loginOptions_enableConsoleLogin_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.enableExternalAccounts.value), res.getString(R.string.dc_mobileapp_config_loginOptions_enableExtAcc_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.allowGuest.value), res.getString(R.string.dc_mobileapp_config_loginOptions_allowGuestUser_key), "", false)));
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.enableFastUserSwitch.value), res.getString(R.string.dc_mobileapp_config_loginOptions_enableFastUserSwitch_key), "", false)));
                // For example, 15 renders as "15 " plus the localized minutes word.
                if (model.userLogoutTime != 0) {
                    String value = model.userLogoutTime + " " + res.getString(R.string.dc_mobileapp_config_minutes);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_loginOptions_userLogoutTime_key), "", false)));
                }
                if (model.windowIdleTime != 0) {
                    // windowIdleTime is given in seconds
                    String value = model.windowIdleTime / 60 + " " + res.getString(R.string.dc_mobileapp_config_minutes);
                    detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_loginOptions_windowIdleTime_key), "", false)));
                }
                // Always the last row for a model, after any optional time rows.
                detailViewListItems.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(model.askForPassword.value), res.getString(R.string.dc_mobileapp_config_loginOptions_promptPassword_key), "", false)));
            }
        }
        // Header and value rows are told apart by the last DetailViewListItem argument, true for
        // the header rows added here.
        return detailViewListItems;
    }
}
