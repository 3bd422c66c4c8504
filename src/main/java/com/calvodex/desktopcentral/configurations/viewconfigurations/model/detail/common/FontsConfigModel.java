/*
 * Parses font configuration entries into an add/remove operation and a font name, then lays them
 * out as a table. getDetailViewListItems emits a title row, one column-label row, and then one row
 * per entry that pairs the font name with the operation text. parseConfigDetailsJSON wraps those
 * rows in a ConfigSpecificDetailModel.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common;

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

public class FontsConfigModel implements Serializable {

    private ConfigDetailEnums.AddRemoveOperation operation = ConfigDetailEnums.AddRemoveOperation.DEFAULT;
    private String fontName = "";
    
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject jsonObject) {
        ArrayList<FontsConfigModel> configModels = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("details");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                FontsConfigModel model = new FontsConfigModel();

                // The action string, or "-" when the key is missing, goes to setOperation to pick
                // the enum.
                model.operation = ConfigDetailEnums.AddRemoveOperation.setOperation(object.optString("action", "-"));

                // The name source depends on the operation. ADD reads fileName from the nested
                // fontFile object, or uses "--" when there is no fontFile. REMOVE reads the
                // top-level fontName. Any other operation gets "--".
                if (model.operation == ConfigDetailEnums.AddRemoveOperation.ADD) {
                    if (object.has("fontFile")) {
                        model.fontName = object.getJSONObject("fontFile").optString("fileName", "-");
                    } else {
                        model.fontName = "--";
                    }
                } else if (model.operation == ConfigDetailEnums.AddRemoveOperation.REMOVE) {
                    model.fontName = object.optString("fontName", "-");
                } else {
                    model.fontName = "--";
                }

                configModels.add(model);
            }
        } catch (Exception e) {
            // A missing "details" array or a non-object entry ends parsing here. Entries parsed
            // before the failure are still displayed.
            Log.d("Error-FontsConfigModel", e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, configModels));
    }

    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<FontsConfigModel> configModels) {
        ArrayList<ConfigDetailsExpListViewModel> detailListArray = new ArrayList<>();
        // With no entries, neither the title nor the label row is produced.
        if (!configModels.isEmpty()) {
            //Header
            detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_font_title), "", true)));
            //Label
            detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(R.string.dc_mobileapp_config_font_fontName_key), resources.getString(R.string.dc_mobileapp_config_operation_key), "", false, true)));
            // Entries are listed as plain consecutive rows under the single label row, with no
            // separator rows between them.
            for (FontsConfigModel model : configModels) {
                detailListArray.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.fontName, resources.getString(model.operation.value), "", false)));
            }
        }

        return detailListArray;
    }

}
