/*
 * Parses user-account configuration entries from a JSON "details" array and builds an expandable
 * list with one group per user name. parseConfigDetailsJSON always reads the action and user name,
 * but reads profile, password and membership fields only for ADD_USER or MODIFY_USER, and reads
 * the profile-deletion flag only for REMOVE_USER. getHomeFolderPath builds a display string from
 * the home-folder fields. getDetailViewListItems then emits a title row followed by one group per
 * model, whose child rows depend on the action. Exceptions are logged, and any users parsed before
 * the failure are still listed.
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

public class UserMgmtConfigModel implements Serializable {

    private ConfigDetailEnums.UserMgmtAction action = ConfigDetailEnums.UserMgmtAction.DEFAULT;
    private String userName = "", fullName = "", userDescription = "";
    private boolean overwriteUser = false;
    /**
     * Tri-state codes kept as strings: "1" is shown as "True", "3" or "" is hidden, and any other
     * value is shown as "False".
     */
    private String userMustChangePassword = "", userCantChangePassword = "", pwdNeverExpires = "", isAccountDisabled = "", isAccountLocked = "";
    /**
     * Boxed Boolean, but it is initialised to false and only set from optBoolean, so it is never
     * null when unboxed in the view.
     */
    private Boolean deleteUserProfile=false;
    private String addMember = "", removeMember = "";
    private String logonScript = "";
    private String profilePath = "";
    private String homeFolder = "";
    /**
     * Derived by getHomeFolderPath rather than read from a single key.
     */
    private String homeFolderPath = "";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject json) {

        ArrayList<UserMgmtConfigModel> modelList = new ArrayList<>();

        try {
            JSONObject detailsJSON;

            JSONArray detailsJSONArray = json.getJSONArray("details");

            for (int i = 0; i < detailsJSONArray.length(); i++) {

                detailsJSON = detailsJSONArray.getJSONObject(i);
                UserMgmtConfigModel userMgmtConfigModel = new UserMgmtConfigModel();

                userMgmtConfigModel.action = ConfigDetailEnums.UserMgmtAction.setUserMgmtAction(detailsJSON.optString("action", "-"));
                // Used as the group header label, so an entry without "userName" shows under "-".
                userMgmtConfigModel.userName = detailsJSON.optString("userName", "-");

                if (userMgmtConfigModel.action == ConfigDetailEnums.UserMgmtAction.ADD_USER || userMgmtConfigModel.action == ConfigDetailEnums.UserMgmtAction.MODIFY_USER) {

                    // optString without a default yields "" for a missing key, so absent text
                    // fields show as empty rows rather than "-".
                    userMgmtConfigModel.fullName = detailsJSON.optString("fullName");
                    userMgmtConfigModel.userDescription = detailsJSON.optString("userDescription");
                    // The has-guards keep the field defaults ("" or false) for missing keys, so a
                    // missing tri-state code is hidden in the view.
                    if (detailsJSON.has("overwriteUser")) {
                        userMgmtConfigModel.overwriteUser = detailsJSON.optBoolean("overwriteUser", false);
                    }
                    if (detailsJSON.has("userMustChangePassword")) {
                        userMgmtConfigModel.userMustChangePassword = detailsJSON.optString("userMustChangePassword");
                    }
                    if (detailsJSON.has("userCantChangePassword")) {
                        userMgmtConfigModel.userCantChangePassword = detailsJSON.optString("userCantChangePassword");
                    }
                    if (detailsJSON.has("pwdNeverExpires")) {
                        userMgmtConfigModel.pwdNeverExpires = detailsJSON.optString("pwdNeverExpires");
                    }
                    if (detailsJSON.has("isAccountDisabled")) {
                        userMgmtConfigModel.isAccountDisabled = detailsJSON.optString("isAccountDisabled");
                    }
                    // Reads the JSON key "isAccountLock" into isAccountLocked.
                    if (detailsJSON.has("isAccountLock")) {
                        userMgmtConfigModel.isAccountLocked = detailsJSON.optString("isAccountLock");
                    }
                    userMgmtConfigModel.addMember = detailsJSON.optString("addMember");
                    if (detailsJSON.has("removeMember")) {
                        userMgmtConfigModel.removeMember = detailsJSON.optString("removeMember");
                    }
                    userMgmtConfigModel.logonScript = detailsJSON.optString("logonScript");
                    userMgmtConfigModel.profilePath = detailsJSON.optString("profilePath");
                    userMgmtConfigModel.homeFolder = detailsJSON.optString("homeFolder");
                    // Computed from the same entry object, which also carries the home-folder
                    // keys.
                    userMgmtConfigModel.homeFolderPath = getHomeFolderPath(detailsJSON);
                }

                if (userMgmtConfigModel.action == ConfigDetailEnums.UserMgmtAction.REMOVE_USER) {
                    if (detailsJSON.has("deleteUserProfile")) {
                        // Only REMOVE_USER reads this flag, and only REMOVE_USER displays it.
                        userMgmtConfigModel.deleteUserProfile = detailsJSON.optBoolean("deleteUserProfile", false);
                    }
                }

                modelList.add(userMgmtConfigModel);
            }

        } catch (Exception e) {
            Log.d("Error-UserMgmtModel", e.toString());
        }

        // Builds the view even after a parse error, from whatever users were already added.
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, modelList));
    }

    // "1" means a local path, "2" a mapped network share
    private static String getHomeFolderPath(JSONObject hmFolderObj) {
        // Returns "" when "homeFolder" is missing, is neither "1" nor "2", or the matching path
        // key is absent or empty.
        if (hmFolderObj.has("homeFolder")) {
            String homeFolder = hmFolderObj.optString("homeFolder", "-");
            if (homeFolder.equals("1")) {
                // The has check and the emptiness check together treat a missing path and an empty
                // path alike.
                if (hmFolderObj.has("localPath") && !hmFolderObj.optString("localPath").isEmpty()) {
                    return hmFolderObj.optString("localPath", "-");
                }
            } else if (homeFolder.equals("2")) {
                if (hmFolderObj.has("connectMap") && !hmFolderObj.optString("connectMap").isEmpty()) {
                    // Each part is wrapped in double quotes, so for example connectMap "X" and
                    // connectMapTo "Y" give "X" To "Y" with both quoted.
                    String hmFolderPath = "\"" + hmFolderObj.optString("connectMap", "-") + "\"";
                    // The target is optional, and without it the result is just the quoted
                    // connectMap value.
                    if (hmFolderObj.has("connectMapTo") && !hmFolderObj.optString("connectMapTo").isEmpty()) {
                        hmFolderPath = hmFolderPath + " To " + "\"" + hmFolderObj.optString("connectMapTo", "-") + "\"";
                    }
                    return hmFolderPath;
                }
            }
        }
        return "";
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<UserMgmtConfigModel> modelList) {

        ArrayList<ConfigDetailsExpListViewModel> modelViewList = new ArrayList<>();

        if (!modelList.isEmpty()) {

            // A single title row is added above all user groups.
            modelViewList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_userMgmt_title), "", true)));

            for (UserMgmtConfigModel model : modelList) {

                // Collects this user's child rows, which later become one group under the user
                // name.
                ArrayList<DetailViewListItem> mChildItem = new ArrayList<>();

                // Every user gets an action row first, whatever the action.
                mChildItem.add(new DetailViewListItem(res.getString(model.action.value), res.getString(R.string.dc_mobileapp_config_action_key), "", false));

                if (model.action == ConfigDetailEnums.UserMgmtAction.ADD_USER || model.action == ConfigDetailEnums.UserMgmtAction.MODIFY_USER) {

                    mChildItem.add(new DetailViewListItem(model.fullName, res.getString(R.string.dc_mobileapp_config_userMgmt_fullName_key), "", false));

                    mChildItem.add(new DetailViewListItem(model.userDescription, res.getString(R.string.dc_mobileapp_config_userMgmt_desc_key), "", false));

                    if (model.overwriteUser) {
                        // Only a true overwrite flag adds a row, so false is not shown.
                        mChildItem.add(new DetailViewListItem("true", res.getString(R.string.dc_mobileapp_config_userMgmt_overWrite_key), "", false));
                    }

                }

                if (model.action == ConfigDetailEnums.UserMgmtAction.ADD_USER || model.action == ConfigDetailEnums.UserMgmtAction.MODIFY_USER) {

                    // "3" or empty means the option is left unchanged and is not shown
                    if (!model.userMustChangePassword.equals("3") && !model.userMustChangePassword.isEmpty()) {
                        String value = model.userMustChangePassword.equals("1") ? "True" : "False";
                        mChildItem.add(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_userMgmt_mustChangePass_key), "", false));
                    }
                    if (!model.userCantChangePassword.equals("3") && !model.userCantChangePassword.isEmpty()) {
                        String value = model.userCantChangePassword.equals("1") ? "True" : "False";
                        mChildItem.add(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_userMgmt_cantChangePass_key), "", false));
                    }
                    if (!model.pwdNeverExpires.equals("3") && !model.pwdNeverExpires.isEmpty()) {
                        String value = model.pwdNeverExpires.equals("1") ? "True" : "False";
                        mChildItem.add(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_userMgmt_passNeverExpires_key), "", false));
                    }
                    if (!model.isAccountDisabled.equals("3") && !model.isAccountDisabled.isEmpty()) {
                        String value = model.isAccountDisabled.equals("1") ? "True" : "False";
                        mChildItem.add(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_userMgmt_accDisabled_key), "", false));
                    }
                    if (!model.isAccountLocked.equals("3") && !model.isAccountLocked.isEmpty()) {
                        String value = model.isAccountLocked.equals("1") ? "True" : "False";
                        mChildItem.add(new DetailViewListItem(value, res.getString(R.string.dc_mobileapp_config_userMgmt_accLocked_key), "", false));
                    }

                }

                if (model.action == ConfigDetailEnums.UserMgmtAction.REMOVE_USER) {
                    if(model.deleteUserProfile){
                        // Shown only when the flag is true, so a REMOVE_USER entry without it has
                        // just the action row.
                        mChildItem.add(new DetailViewListItem("True", res.getString(R.string.dc_mobileapp_config_userMgmt_deleteUserSettings_key), "", false));
                    }
                }

                if (model.action == ConfigDetailEnums.UserMgmtAction.ADD_USER || model.action == ConfigDetailEnums.UserMgmtAction.MODIFY_USER) {

                    // These four rows appear even when their values are empty strings.
                    mChildItem.add(new DetailViewListItem(model.addMember, res.getString(R.string.dc_mobileapp_config_userMgmt_addMem_key), "", false));
                    mChildItem.add(new DetailViewListItem(model.removeMember, res.getString(R.string.dc_mobileapp_config_userMgmt_remMem_key), "", false));
                    mChildItem.add(new DetailViewListItem(model.logonScript, res.getString(R.string.dc_mobileapp_config_userMgmt_logonScript_key), "", false));
                    mChildItem.add(new DetailViewListItem(model.profilePath, res.getString(R.string.dc_mobileapp_config_userMgmt_profPath_key), "", false));

                    // A homeFolder code other than "1" or "2" adds no row, even when
                    // homeFolderPath is set.
                    if (!model.homeFolder.isEmpty()) {
                        if (model.homeFolder.equals("1")) {
                            mChildItem.add(new DetailViewListItem(model.homeFolderPath, res.getString(R.string.dc_mobileapp_config_userMgmt_localPath_key), "", false));
                        } else if (model.homeFolder.equals("2")) {
                            // A mapped share uses the common connect label, while a local path
                            // uses the local-path label.
                            mChildItem.add(new DetailViewListItem(model.homeFolderPath, res.getString(R.string.dc_mobileapp_common_connect), "", false));
                        }
                    }

                }


                // One group per model is added, carrying the user name and its child rows.
                modelViewList.add(new ConfigDetailsExpListViewModel(true, false, model.userName, mChildItem));
            }
        }

        return modelViewList;
    }
}
