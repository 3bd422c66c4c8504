/*
 * Converts a message-box configuration's "details" array into models and then into label/value
 * rows for an expandable detail view. The operation type controls everything else. Only CREATE and
 * DELETE entries have their style, title, content, timeout and frequency read and shown, while any
 * other operation keeps the defaults and shows only its operation row. parseConfigDetailsJSON
 * fills the models and wraps the rows from getDetailViewListItems in a ConfigSpecificDetailModel.
 * A parsing exception keeps the entries already added.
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

public class MessageBoxConfigModel implements Serializable {

    private ConfigDetailEnums.MsgBoxOperation operationType = ConfigDetailEnums.MsgBoxOperation.DEFAULT;
    private ConfigDetailEnums.MsgBoxType msgBoxType = ConfigDetailEnums.MsgBoxType.DEFAULT;
    private String msgBoxTitle = "";
    private String msgBoxContent = "";
    private String msgBoxTimeout = "No Timeout";
    private String msgBoxFrequency = "";

    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonObject, Enums.ConfigurationType configType) {
        ArrayList<MessageBoxConfigModel> configModels = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("details");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                MessageBoxConfigModel model = new MessageBoxConfigModel();

                // Unlike the other parsers, setOperation also receives the configuration type
                // along with the raw msgOperation string ("-" when missing).
                model.operationType = ConfigDetailEnums.MsgBoxOperation.setOperation(object.optString("msgOperation", "-"), configType);

                if ((model.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE) || (model.operationType == ConfigDetailEnums.MsgBoxOperation.DELETE)) {
                    model.msgBoxType = ConfigDetailEnums.MsgBoxType.setMsgBoxType(object.optString("msgStyle", "-"));
                    model.msgBoxTitle = object.optString("msgTitle", "-");
                    model.msgBoxContent = object.optString("msgContent", "-");
                    int timeModeVal = object.optInt("msgTimeout", 0);
                    // A timeout of 0, which is also the default when msgTimeout is missing, shows
                    // the localized display-forever text. Any other value is shown as its plain
                    // number, so 30 becomes "30".
                    model.msgBoxTimeout = (timeModeVal == 0) ? resources.getString(R.string.dc_mobileapp_config_msgBox_dispMsgForever_value) : String.valueOf(timeModeVal);
                    // The frequency is parsed for DELETE as well, but getDetailViewListItems shows
                    // it only for CREATE. Missing keys fall back to -1 for the exec type, 0 for
                    // the count and "-" for the expiry time.
                    model.msgBoxFrequency = ConfigDetailEnums.getExecFrequency(object.optInt("msgExecType", -1), resources, configType, object.optInt("msgExecCount", 0), object.optString("msgExecExpTime", "-"));
                }

                configModels.add(model);
            }
        } catch (Exception e) {
            // The exception is only logged at debug level, so the caller still gets rows for every
            // entry parsed before the failure.
            Log.d("Error-MsgBoxConfigModel", e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, configModels));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<MessageBoxConfigModel> configModels) {
        ArrayList<ConfigDetailsExpListViewModel> detailListArray = new ArrayList<>();
        // No header is added for an empty list, so an empty configuration produces no rows.
        if (!configModels.isEmpty()) {
            //Header
            detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msgBox_title), "", true)));
            for (int i = 0; i < configModels.size(); i++) {
                MessageBoxConfigModel model = configModels.get(i);
                //Operation Type
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.operationType.value), resources.getString(R.string.dc_mobileapp_config_opType_key), "", false)));
                //Message Type, Window Title, Message Content, Time out
                if ((model.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE) || (model.operationType == ConfigDetailEnums.MsgBoxOperation.DELETE)) {
                    // msgBoxType.value is a string resource ID, resolved here to the localized
                    // message-type label.
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.msgBoxType.value), resources.getString(R.string.dc_mobileapp_config_msgBox_msgType_key), "", false)));
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxTitle, resources.getString(R.string.dc_mobileapp_config_windowTitle_key), "", false)));
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxContent, resources.getString(R.string.dc_mobileapp_config_msgBox_msgContent_key), "", false)));
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxTimeout, resources.getString(R.string.dc_mobileapp_config_msgBox_timeOut_key), "", false)));
                    // Only CREATE gets a frequency row, so a DELETE entry shows operation, type,
                    // title, content and timeout.
                    if (model.operationType == ConfigDetailEnums.MsgBoxOperation.CREATE) {
                        //Frequency
                        detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.msgBoxFrequency, resources.getString(R.string.dc_mobileapp_config_freq_key), "", false)));
                    }
                }
                // Separator rows go only between entries, so n models yield n - 1 blank header
                // rows.
                if (i != configModels.size() - 1) {
                    detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
                }
            }
        }

        return detailListArray;
    }

}
