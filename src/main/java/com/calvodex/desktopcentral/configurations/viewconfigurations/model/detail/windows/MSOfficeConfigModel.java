/*
 * Turns the "details" array of an MS Office configuration response into a flat list of rows for an
 * expandable detail view. parseConfigDetailsJSON builds one model per array entry and sorts each
 * JSON key into per-application maps, chosen by membership in key lists taken from
 * ConfigDetailEnums.MSOfficeCategory. getDetailViewListItems then walks each model's maps in a
 * fixed order (version, Word, Excel, Access, PowerPoint, Office, Outlook). For each non-empty map
 * it emits a header row followed by one row per key, and rewrites auto-recover values into
 * readable text. A parse error is logged, and the models completed before it are still rendered.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOfficeAutoRecoverOptions;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOfficeProperty;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel;
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel;
import com.calvodex.remoteaccessplus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance holds one detail entry: the key lists that decide grouping and the values captured
 * for each application group.
 */
public class MSOfficeConfigModel implements Serializable {

    /**
     * A JSON key is stored in every group whose list contains it; a key found in no list is
     * dropped and never shown.
     */
    private ArrayList<String> versionApiKeys;
    private ArrayList<String> wordApiKeys;
    private ArrayList<String> excelApiKeys;
    private ArrayList<String> accessApiKeys;
    private ArrayList<String> powerpointApiKeys;
    private ArrayList<String> officeApiKeys;
    private ArrayList<String> outlookApiKeys;
    /**
     * The LinkedHashMap keeps insertion order, so rows come out in the order the JSON iterator
     * returned the keys.
     */
    private LinkedHashMap<String, String> versionProps;
    private LinkedHashMap<String, String> wordProps;
    private LinkedHashMap<String, String> excelProps;
    private LinkedHashMap<String, String> accessProps;
    private LinkedHashMap<String, String> powerPointProps;
    private LinkedHashMap<String, String> officeProps;
    private LinkedHashMap<String, String> outlookProps;

    /**
     * The key lists are fetched per instance, so membership checks in parsing use the lists
     * current at construction time.
     */
    public MSOfficeConfigModel() {
        versionApiKeys = ConfigDetailEnums.MSOfficeCategory.getVersionApiKeys();
        wordApiKeys = ConfigDetailEnums.MSOfficeCategory.getWordApiKeys();
        excelApiKeys = ConfigDetailEnums.MSOfficeCategory.getExcelApiKeys();
        accessApiKeys = ConfigDetailEnums.MSOfficeCategory.getAccessApiKeys();
        powerpointApiKeys = ConfigDetailEnums.MSOfficeCategory.getPowerPointApiKeys();
        officeApiKeys = ConfigDetailEnums.MSOfficeCategory.getOfficeApiKeys();
        outlookApiKeys = ConfigDetailEnums.MSOfficeCategory.getOutlookApiKeys();
        versionProps = new LinkedHashMap<>();
        wordProps = new LinkedHashMap<>();
        excelProps = new LinkedHashMap<>();
        accessProps = new LinkedHashMap<>();
        powerPointProps = new LinkedHashMap<>();
        officeProps = new LinkedHashMap<>();
        outlookProps = new LinkedHashMap<>();
    }

    /**
     * Always returns a ConfigSpecificDetailModel. If "details" is missing or not an array, the
     * exception is caught and the result wraps an empty item list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject data) {

        ArrayList<MSOfficeConfigModel> models = new ArrayList<>();

        try {

            JSONArray detailsArray = data.getJSONArray("details");

            for (int k = 0; k < detailsArray.length(); k++) {

                JSONObject currentObj = detailsArray.getJSONObject(k);

                MSOfficeConfigModel model = new MSOfficeConfigModel();

                Iterator<String> iter = currentObj.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    // The key comes from keys(), so it is present; optString renders non-string
                    // values such as numbers as text, and "-" is only the fallback.
                    String value = currentObj.optString(key, "-");
                    // These checks are independent rather than else-if, so a key shared by several
                    // groups is copied into each of them.
                    if(model.versionApiKeys.contains(key)) {
                        model.versionProps.put(key, value);
                    }

                    if(model.wordApiKeys.contains(key)) {
                        model.wordProps.put(key, value);
                    }

                    if(model.excelApiKeys.contains(key)) {
                        model.excelProps.put(key, value);
                    }

                    if(model.accessApiKeys.contains(key)) {
                        model.accessProps.put(key, value);
                    }

                    if(model.powerpointApiKeys.contains(key)) {
                        model.powerPointProps.put(key, value);
                    }

                    if(model.officeApiKeys.contains(key)) {
                        model.officeProps.put(key, value);
                    }

                    if(model.outlookApiKeys.contains(key)) {
                        model.outlookProps.put(key, value);
                    }
                }
                // The model is appended only after all of its keys are sorted, so an exception
                // mid-entry discards that entry and every entry after it.
                models.add(model);
            }

        } catch (Exception e) {
            // The exception is logged and swallowed; the caller still gets rows for the entries
            // already parsed.
            Log.d("Error-MSOfficeModel", e.toString());
        }

        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, models));
    }

    /**
     * Produces header rows (empty value, title label, true flag) and property rows (value, label,
     * empty string, false flag). A group whose map is empty gets no header, so sections without
     * data disappear entirely.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<MSOfficeConfigModel> models) {

        ArrayList<ConfigDetailsExpListViewModel> items = new ArrayList<>();

        for(MSOfficeConfigModel model : models) {

            if(!model.versionProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_title), "", true)));
                for(String key : model.versionProps.keySet()) {
                    String value = model.versionProps.get(key);

                    // The row label is the string resource held in property.value for the enum
                    // matched to this key.
                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }

            if(!model.wordProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_word_title), "", true)));
                for(String key : model.wordProps.keySet()) {
                    String value = model.wordProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    // The Word interval is expanded into two rows. First it derives an
                    // auto-recovery state: "0" gives DISABLE, blank or whitespace gives
                    // PRESERVE_CLIENT_SETTINGS, and anything else gives ENABLE. For example, "10"
                    // yields an enabled row plus "10 minutes", while "0" yields only the disabled
                    // row.
                    if(property == MSOfficeProperty.WORD_AUTO_RECOVER_SAVE_INTERVAL) {

                        MSOfficeAutoRecoverOptions recoverOptions;
                        if(value != null && value.equals("0")) {
                            recoverOptions = MSOfficeAutoRecoverOptions.DISABLE;
                        } else if (value != null && value.trim().isEmpty()) {
                            recoverOptions = MSOfficeAutoRecoverOptions.PRESERVE_CLIENT_SETTINGS;
                        } else {
                            recoverOptions = MSOfficeAutoRecoverOptions.ENABLE;
                        }

                        // This row is labelled with WORD_ENABLE_AUTO_RECOVERY even though it comes
                        // from the interval key; its value is the localized text of the derived
                        // state.
                        items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(recoverOptions.value), resources.getString(MSOfficeProperty.WORD_ENABLE_AUTO_RECOVERY.value), "", false)));

                        // The suffix is appended only after the state is decided, so the "0" and
                        // blank checks above see the raw value.
                        value += " minutes";

                        // The interval row appears only when auto-recovery is enabled, since a
                        // disabled or preserved interval has no meaningful minutes value.
                        if(recoverOptions == MSOfficeAutoRecoverOptions.ENABLE) {
                            items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                        }

                    } else {
                        // The Office version is read from this same model's version group; it is
                        // null when the entry carried no version key.
                        String version = model.versionProps.get(MSOfficeProperty.VERSION.key);
                        int stringValue = property.value;
                        // Office 2013 and 2016 label the clip art folder as the picture path
                        if(version != null && (version.equals("2013") || version.equals("2016")) && property == MSOfficeProperty.WORD_CLIP_ART_FOLDER) {
                            // For 2013 or 2016 the clip art key gets the picture path label
                            // instead; the value itself is unchanged.
                            stringValue = R.string.dc_mobileapp_config_msOffice_picturePath_key;
                        }
                        items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(stringValue), "", false)));
                    }
                }
            }

            if(!model.excelProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_excel_title), "", true)));
                for(String key : model.excelProps.keySet()) {
                    String value = model.excelProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    // Unlike Word, the Excel interval is shown as-is with a unit suffix, and the
                    // enable state arrives as its own key handled just below.
                    if(property == MSOfficeProperty.EXCEL_AUTO_RECOVER_SAVE_INTERVAL) {
                        value += " minutes";
                    }

                    if (property == MSOfficeProperty.EXCEL_ENABLE_AUTO_RECOVERY) {
                        // The raw enable value is mapped through setAutoRecoverOption and replaced
                        // by the localized text of the resulting option.
                        MSOfficeAutoRecoverOptions recoverOptions = MSOfficeAutoRecoverOptions.setAutoRecoverOption(value);
                        value = resources.getString(recoverOptions.value);
                    }

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }

            // Access values are shown unchanged, one row per stored key.
            if(!model.accessProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_access_title), "", true)));
                for(String key : model.accessProps.keySet()) {
                    String value = model.accessProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }

            // PowerPoint follows the same two rules as Excel: the interval gets a " minutes"
            // suffix and the enable flag is translated to localized text.
            if(!model.powerPointProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_powerpoint_title), "", true)));
                for(String key : model.powerPointProps.keySet()) {
                    String value = model.powerPointProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    if(property == MSOfficeProperty.POWERPOINT_AUTO_RECOVER_SAVE_INTERVAL) {
                        value += " minutes";
                    }

                    if (property == MSOfficeProperty.POWERPOINT_ENABLE_AUTO_RECOVERY) {
                        MSOfficeAutoRecoverOptions recoverOptions = MSOfficeAutoRecoverOptions.setAutoRecoverOption(value);
                        value = resources.getString(recoverOptions.value);
                    }

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }

            // Office-wide and Outlook values are shown unchanged, with no per-property rewriting.
            if(!model.officeProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_office_title), "", true)));
                for(String key : model.officeProps.keySet()) {
                    String value = model.officeProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }

            if(!model.outlookProps.isEmpty()) {
                items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_msOffice_outlook_title), "", true)));
                for(String key : model.outlookProps.keySet()) {
                    String value = model.outlookProps.get(key);

                    MSOfficeProperty property = MSOfficeProperty.setMSOfficeProperty(key);

                    items.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(value, resources.getString(property.value), "", false)));
                }
            }
        }

        // Rows are grouped by model in the order of the details array, and by section in the fixed
        // order above within each model.
        return items;

    }

}
