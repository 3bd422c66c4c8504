/*
 * Turns the JSON "details" array of a custom-script configuration into one model per entry, then
 * flattens those models into label/value rows for an expandable detail view.
 * parseConfigDetailsJSON fills the models and hands them to getDetailViewListItems, whose rows it
 * wraps in a ConfigSpecificDetailModel. The execution type decides which fields are read and
 * shown: script name and arguments only for REPOSITORY, the command only for CMDLINE. An exception
 * while parsing ends the loop, but the models already added are kept, so a partial list is still
 * rendered.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomScriptConfigModel implements Serializable {

    private ConfigDetailEnums.CustomScriptType operationType = ConfigDetailEnums.CustomScriptType.DEFAULT;
    private String scriptName = "";
    private String scriptArguments = "--";
    private String cmdLine = "";
    private String exitCode = "";
    /**
     * Stays "--" when an entry has no dependencyFiles key, and that placeholder is what the
     * dependency row then shows.
     */
    private String dependencyFiles = "--";
    private String execFrequency = "";
    private ConfigDetailEnums.YesOrNoOption enableLogging = ConfigDetailEnums.YesOrNoOption.DEFAULT;
    /**
     * Stays empty unless a credential with an ID other than "-1" is present, and an empty name
     * suppresses the run-as row.
     */
    private String credentialName = "";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonObject, Enums.ConfigurationType configType) {
        ArrayList<CustomScriptConfigModel> configModels = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("details");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CustomScriptConfigModel model = new CustomScriptConfigModel();

                // The raw executionType string, or "-" when the key is missing, is handed to
                // setCustomScriptType to pick the enum.
                model.operationType = ConfigDetailEnums.CustomScriptType.setCustomScriptType(object.optString("executionType", "-"));
                if (model.operationType == ConfigDetailEnums.CustomScriptType.REPOSITORY) {
                    model.scriptName = object.optString("name", "-");
                    model.scriptArguments = object.optString("arguments", "-");
                }
                if (model.operationType == ConfigDetailEnums.CustomScriptType.CMDLINE) {
                    model.cmdLine = object.optString("command", "-");
                }
                // Exit codes are read for every execution type, not only REPOSITORY or CMDLINE.
                model.exitCode = object.optString("exitCodes", "-");
                if (object.has("dependencyFiles")) {
                    JSONArray fileArray = object.getJSONArray("dependencyFiles");
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < fileArray.length(); j++) {
                        String fileName = fileArray.getJSONObject(j).optString("fileName", "");
                        builder.append(fileName);
                        // A separator follows a name only if it is non-empty and not the last one,
                        // so ["a.bat", "", "b.ps1"] gives "a.bat, b.ps1". An empty array yields
                        // "", which replaces the "--" default.
                        if (j != fileArray.length() - 1 && !fileName.isEmpty()) {
                            builder.append(", ");
                        }
                    }
                    model.dependencyFiles = builder.toString();
                }

                // getExecFrequency builds the display text from the frequency code (-1 when
                // missing), the run count (0 when missing), the expiry time ("-" when missing) and
                // the configuration type.
                model.execFrequency = ConfigDetailEnums.getExecFrequency(object.optInt("execFrequency", -1), resources, configType, object.optInt("execCount", 0), object.optString("execExpTime", "-"));

                // Logging counts as off when enableLogging is absent.
                model.enableLogging = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(object.optBoolean("enableLogging", false));

                if (object.has("credentialDetails")) {
                    // The "-1" default makes a credentialDetails object without a credentialID
                    // behave like no credential at all.
                    if (!object.getJSONObject("credentialDetails").optString("credentialID", "-1").equals("-1")) {
                        model.credentialName = object.getJSONObject("credentialDetails").optString("credentialName", "");
                    }
                }

                configModels.add(model);
            }
        } catch (Exception e) {
            // getJSONArray and getJSONObject throw when "details" is missing or an entry is not an
            // object; the error is only logged at debug level.
            Log.d("Error-CustomScriptModel", e.toString());
        }

        // A ConfigSpecificDetailModel is returned even when parsing produced nothing, in which
        // case its row list is empty.
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, configModels));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<CustomScriptConfigModel> configModels) {
        ArrayList<ConfigDetailsExpListViewModel> detailListArray = new ArrayList<>();
        // With no models, no header is added and an empty list is returned.
        if (!configModels.isEmpty()) {
            //Header
            detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_customScript_title), "", true)));
            for (int i = 0; i < configModels.size(); i++) {
                CustomScriptConfigModel model = configModels.get(i);
                //Operation Type
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.operationType.value), resources.getString(R.string.dc_mobileapp_config_opType_key), "", false)));
                //Script Name and Script Arguments
                if (model.operationType == ConfigDetailEnums.CustomScriptType.REPOSITORY) {
                    // operationType.value is a string resource ID, resolved through getString in
                    // the operation-type row above.
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.scriptName, resources.getString(R.string.dc_mobileapp_config_customScript_scriptName_key), "", false)));
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.scriptArguments, resources.getString(R.string.dc_mobileapp_config_customScript_scriptArg_key), "", false)));
                }
                //Command Line
                if (model.operationType == ConfigDetailEnums.CustomScriptType.CMDLINE) {
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.cmdLine, resources.getString(R.string.dc_mobileapp_config_customScript_cmdName_key), "", false)));
                }
                //Exit Code
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.exitCode, resources.getString(R.string.dc_mobileapp_config_customScript_exitCode_key), "", false)));
                //Dependency File(s)
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.dependencyFiles, resources.getString(R.string.dc_mobileapp_config_customScript_depFiles_key), "", false)));
                //Frequency
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.execFrequency, resources.getString(R.string.dc_mobileapp_config_freq_key), "", false)));
                // The logging row appears only when the frequency text exactly equals the
                // localized run-once string, so it relies on getExecFrequency returning that same
                // resource text.
                if (model.execFrequency.equals(resources.getString(R.string.dc_mobileapp_config_exec_once_value))) {
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.enableLogging.value), resources.getString(R.string.dc_mobileapp_config_customScript_enableLog_key), "", false)));
                }
                //Credential Name
                if (!model.credentialName.isEmpty()) {
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.credentialName, resources.getString(R.string.dc_mobileapp_config_customScript_runAs_key), "", false)));
                }
                // A blank row flagged as a header separates consecutive scripts but is not added
                // after the last one, so three models get two separators.
                if (i != configModels.size() - 1) {
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }

        return detailListArray;
    }
}
