/*
 * Turns the "details" array of a JSON result into Outlook profile entries, then into a flat list
 * of rows wrapped in a ConfigSpecificDetailModel for display. parseConfigDetailsJSON reads each
 * array element into an instance, filling most fields only when the action is ADD, and passes the
 * list to getDetailViewListItems. getDetailViewListItems emits a title row and an action row per
 * entry, then rows chosen by the action and by flags the parser stored. The row builder tests the
 * same action as the parser, so ADD-only fields are shown only for ADD entries. Parse failures are
 * logged, and entries read before the failure are still rendered.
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

/**
 * One Outlook profile entry, held as enum options, strings and one boolean. The ADD-only fields
 * keep their constructor defaults for every other action.
 */
public class OutlookProfileConfigModel implements Serializable {
    private ConfigDetailEnums.OutlookProfileAction action;
    private String profileName;

    private ConfigDetailEnums.YesOrNoOption overwriteProfile;
    private ConfigDetailEnums.YesOrNoOption defaultProfile;
    private String server;
    private String userName;

    private String exchangeAccount;
    private ConfigDetailEnums.YesOrNoOption useCachedMode;
    private ConfigDetailEnums.YesOrNoOption downloadSharedFolder;
    private ConfigDetailEnums.YesOrNoOption downloadPublicFolder;
    private String fileStoreLoc;

    private ConfigDetailEnums.YesOrNoOption encryptData;

    private ConfigDetailEnums.YesOrNoOption promptLogon;
    private ConfigDetailEnums.OutlookProfileLogonAuthType logonAuthType;

    private ConfigDetailEnums.OutlookProfileConnectionType connMethod;
    /**
     * Stored apart from connMethod. On its own it gates the proxy URL row, and together with an
     * HTTPS connMethod it also gates the principal name row.
     */
    private boolean isHttpConnection;
    private String proxyUrl;
    private String principalName;

    private ConfigDetailEnums.YesOrNoOption onFastNetwork;
    private ConfigDetailEnums.YesOrNoOption onSlowNetwork;

    private ConfigDetailEnums.OutlookProfileAuthType authType;

    /**
     * Starts every field at a DEFAULT enum constant, an empty string or false, so no field is null
     * when the parser skips the ADD-only block.
     */
    public OutlookProfileConfigModel(){
        this.action = ConfigDetailEnums.OutlookProfileAction.DEFAULT;
        this.profileName = "";
        this.overwriteProfile = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.defaultProfile = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.server = "";
        this.userName = "";
        this.exchangeAccount = "";
        this.useCachedMode = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.downloadSharedFolder = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.downloadPublicFolder = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.fileStoreLoc = "";
        this.encryptData = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.promptLogon = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.logonAuthType = ConfigDetailEnums.OutlookProfileLogonAuthType.DEFAULT;
        this.connMethod = ConfigDetailEnums.OutlookProfileConnectionType.DEFAULT;
        this.isHttpConnection = false;
        this.proxyUrl = "";
        this.principalName = "";
        this.onFastNetwork = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.onSlowNetwork = ConfigDetailEnums.YesOrNoOption.DEFAULT;
        this.authType = ConfigDetailEnums.OutlookProfileAuthType.DEFAULT;
    }

    /**
     * Builds one instance per element of resultObj's "details" array and returns the rendered
     * rows. getJSONArray throws when "details" is missing or not an array; the catch then leaves
     * the list empty, and the returned model holds no rows.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject resultObj){
        ArrayList<OutlookProfileConfigModel> parsedObj = new ArrayList<>();
        try{
            JSONArray configArr = resultObj.getJSONArray("details");
            for (int i=0; i<configArr.length(); i++){
                JSONObject profObj = configArr.getJSONObject(i);
                OutlookProfileConfigModel obj = new OutlookProfileConfigModel();
                // A missing "profileAction" is passed to the enum setter as "-". The resulting
                // action decides which branch this entry takes below and in the row builder.
                obj.action = ConfigDetailEnums.OutlookProfileAction.setOutlookProfileAction(profObj.optString("profileAction", "-"));
                obj.profileName = profObj.optString("profileName", "-");
                // Only ADD entries read the remaining keys. Absent boolean keys default to false,
                // and absent auth-type codes default to 0.
                if(obj.action == ConfigDetailEnums.OutlookProfileAction.ADD){
                    obj.overwriteProfile = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("toOverWrite", false));
                    obj.defaultProfile = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isDefault", false));
                    obj.server = profObj.optString("server", "-");
                    obj.userName = profObj.optString("userName", "-");
                    // optString without a default returns an empty string for a missing key. The
                    // row builder uses that empty value to skip the general section, and
                    // "fileLocation" below works the same way for the store location default.
                    obj.exchangeAccount = profObj.optString("accountName");
                    obj.useCachedMode = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isCachedMode", false));
                    obj.downloadSharedFolder = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isCacheShared", false));
                    obj.downloadPublicFolder = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isCachePublic", false));
                    obj.fileStoreLoc = profObj.optString("fileLocation");
                    obj.encryptData = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isEncrypt", false));
                    obj.promptLogon = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isPromptCredentials", false));
                    obj.logonAuthType = ConfigDetailEnums.OutlookProfileLogonAuthType.setLogonAuthType(profObj.optInt("logonAuthType", 0));
                    // The connection method is derived from the "isSSLOnly" boolean alone, while
                    // "isHTTPConnection" is kept separately as a plain boolean.
                    obj.connMethod = ConfigDetailEnums.OutlookProfileConnectionType.setConnectionType(profObj.optBoolean("isSSLOnly", false));
                    obj.isHttpConnection = profObj.optBoolean("isHTTPConnection", false);
                    obj.proxyUrl = profObj.optString("proxyURL", "-");
                    obj.principalName = profObj.optString("proxyPrincipalName", "-");
                    obj.onFastNetwork = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isHTTPFastNW", false));
                    obj.onSlowNetwork = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profObj.optBoolean("isHTTPSlowNW", false));
                    obj.authType = ConfigDetailEnums.OutlookProfileAuthType.setAuthType(profObj.optInt("proxyAuthType", 0));
                }
                // An entry is appended only after all of its fields are read, so a failure on a
                // later element keeps the entries already in the list.
                parsedObj.add(obj);
            }
        }catch (Exception e){
            // Errors are only logged, and the method still returns a model built from whatever
            // entries were parsed.
            Log.d("Err-OutlookProfileModel", e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, parsedObj));
    }

    /**
     * Flattens the entries into rows in display order. An empty list gives an empty result, since
     * the loop adds nothing.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<OutlookProfileConfigModel> objArr){
        ArrayList<ConfigDetailsExpListViewModel> arr = new ArrayList<>();
        for (int j=0; j < objArr.size() ; j++){
            OutlookProfileConfigModel currentObj = objArr.get(j);
            // Every entry starts with a row built with the flag true, an empty value and only the
            // title string, the same shape used for each later section heading, followed by the
            // action row.
            arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                    res.getString(R.string.dc_mobileapp_config_outlookProfile_title),"",true)));
            // action.value is a string resource id resolved through res.getString; the
            // YesOrNoOption fields below are resolved the same way.
            arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                    res.getString(currentObj.action.value),
                    res.getString(R.string.dc_mobileapp_config_action_key),"",false)));
            // DELETE adds only the profile name row and ADD adds the full set of sections. Any
            // other action stops after the action row.
            if(currentObj.action == ConfigDetailEnums.OutlookProfileAction.DELETE){
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        currentObj.profileName,
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_profileName_key),"",false)));
            } else if(currentObj.action == ConfigDetailEnums.OutlookProfileAction.ADD){
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_profileDetails_title),"",true)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        currentObj.profileName,
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_profileName_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.overwriteProfile.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_profileOverwrite_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.defaultProfile.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_defaultProfile_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        currentObj.server,
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_server_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        currentObj.userName,
                        res.getString(R.string.dc_mobileapp_common_username),"",false)));

                // An empty exchange account, including one absent from the JSON, drops both the
                // general heading and its row.
                if(!currentObj.exchangeAccount.isEmpty()){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_general_title),"",true)));
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            currentObj.exchangeAccount,
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_exAccount_key),"",false)));
                }

                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_advOptions_title),"",true)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.useCachedMode.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_cacheMode_key),"",false)));
                // Shared folder, public folder and store location rows appear only when cached
                // mode is YES. For example, an ADD entry with isCachedMode true and no
                // "fileLocation" gets all three rows, and its store location shows the
                // default-value string instead of an empty value.
                if(currentObj.useCachedMode == ConfigDetailEnums.YesOrNoOption.YES){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            res.getString(currentObj.downloadSharedFolder.value),
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_sharedFolders_key),"",false)));
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            res.getString(currentObj.downloadPublicFolder.value),
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_publicFolders_key),"",false)));
                    String storeLocVal = currentObj.fileStoreLoc.isEmpty() ?
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_storeLoc_default_value):
                            currentObj.fileStoreLoc;
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            storeLocVal,
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_storeLoc_key),"",false)));
                }

                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_security_title),"",true)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.encryptData.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_encryptData_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.promptLogon.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_loginPrompt_key),"",false)));
                // The logon authentication row depends on the prompt flag, so with
                // "isPromptCredentials" false the parsed logonAuthType is not shown.
                if(currentObj.promptLogon == ConfigDetailEnums.YesOrNoOption.YES){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            res.getString(currentObj.logonAuthType.value),
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_logonAuth_key),"",false)));
                }

                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("",
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_accessExchange_title),"",true)));
                // connMethod.value is passed as text directly, not through getString, unlike the
                // enum values in the sections above.
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        currentObj.connMethod.value,
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_conn_key),"",false)));
                // The proxy URL row appears for any connection method when the HTTP flag is set;
                // the principal name row below also needs connMethod to be HTTPS.
                if(currentObj.isHttpConnection){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            currentObj.proxyUrl,
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_proxyUrl_key),"",false)));
                }
                if(currentObj.connMethod == ConfigDetailEnums.OutlookProfileConnectionType.HTTPS
                        && currentObj.isHttpConnection){
                    arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                            currentObj.principalName,
                            res.getString(R.string.dc_mobileapp_config_outlookProfile_principalName_key),"",false)));
                }
                // The fast network, slow network and proxy authentication type rows are added for
                // every ADD entry, whatever the HTTP flag says.
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.onFastNetwork.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_fastNetworks_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.onSlowNetwork.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_slowNetworks_key),"",false)));
                arr.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(
                        res.getString(currentObj.authType.value),
                        res.getString(R.string.dc_mobileapp_config_outlookProfile_authType_key),"",false)));
            }
        }
        // Rows from all entries come back in one list, one entry's block after another, with no
        // separator row between them.
        return  arr;
    }
}
