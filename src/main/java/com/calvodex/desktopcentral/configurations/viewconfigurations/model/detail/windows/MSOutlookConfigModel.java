/*
 * Turns a server response listing Outlook configuration entries into rows for an expandable detail
 * list. Each JSON key of each entry is sorted into up to six per-category maps by checking it
 * against key lists taken from ConfigDetailEnums. Then, for each non-empty map, a header row is
 * emitted followed by label/value rows. Raw values are mapped to display strings through enum
 * lookups and Android Resources. Two suffix strings filled during parsing are appended later to
 * the auto-archive and auto-save rows.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GeneralSettingsOption;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOutlookEmptyFolderOption;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOutlookMsgFormatOption;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOutlookProperty;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.MSOutlookStartUpFolderOptions;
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
 * Holds one configuration entry's values split by category, plus the interval suffixes shown next
 * to the auto-archive and auto-save flags.
 */
public class MSOutlookConfigModel implements Serializable {

    /**
     * Each category's accepted keys are fetched per instance; a key listed in several categories
     * is stored in each matching map, since the checks below are independent ifs.
     */
    private ArrayList<String> generalSettingsApiKeys = ConfigDetailEnums.MSOutlookCategory.getGeneralSettingsApiKeys();

    private ArrayList<String> newMailApiKeys = ConfigDetailEnums.MSOutlookCategory.getNewMailArrivalApiKeys();

    private ArrayList<String> autoArchiveApiKeys = ConfigDetailEnums.MSOutlookCategory.getAutoArchiveApiKeys();

    private ArrayList<String> sendMsgApiKeys = ConfigDetailEnums.MSOutlookCategory.getSendMsgApiKeys();

    private ArrayList<String> msgFormatApiKeys = ConfigDetailEnums.MSOutlookCategory.getMsgFormatHandlingApiKeys();

    private ArrayList<String> spellingApiKeys = ConfigDetailEnums.MSOutlookCategory.getSpellingApiKeys();

    /**
     * LinkedHashMap keeps the order in which keys were read from the JSON, and the category loops
     * below emit rows in that same order.
     */
    private LinkedHashMap<String, String> generalSettingsProps = new LinkedHashMap<>();

    private LinkedHashMap<String, String> newMailProps = new LinkedHashMap<>();

    private LinkedHashMap<String, String> autoArchiveProps = new LinkedHashMap<>();

    private LinkedHashMap<String, String> sendMsgProps = new LinkedHashMap<>();

    private LinkedHashMap<String, String> msgFormatProps = new LinkedHashMap<>();

    private LinkedHashMap<String, String> spellingProps = new LinkedHashMap<>();

    /**
     * Stays empty unless the entry's auto-archive flag is yes; for example autoArchiveDays 14
     * gives " (every: 14 day(s))", which is appended to the Yes label.
     */
    private String runAutoArchiveDays = "";

    private String autoSaveUnsentDays = "";


    /**
     * Builds one model per element of the "details" array, then hands the whole list to
     * getDetailViewListItems and wraps the resulting rows.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources res, JSONObject responseJSON) {

        ArrayList<MSOutlookConfigModel> msOutlookConfigModelList = new ArrayList<>();

        try {
            // getJSONArray throws if "details" is absent or not an array; the catch below then
            // leaves the list empty, so no rows are produced.
            JSONArray configDetailsJSONArray = responseJSON.getJSONArray("details");
            for (int i = 0; i < configDetailsJSONArray.length(); i++) {
                JSONObject configObjJSON = configDetailsJSONArray.getJSONObject(i);

                // A fresh model per array element keeps entries separate; rows for every entry are
                // later concatenated into one list.
                MSOutlookConfigModel msOutlookConfigModel = new MSOutlookConfigModel();
                Iterator<String> iterator = configObjJSON.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString converts numbers and booleans to their string form, so every
                    // category map holds strings regardless of JSON type.
                    String value = configObjJSON.optString(key, "-");
                    if (msOutlookConfigModel.generalSettingsApiKeys.contains(key)) {
                        msOutlookConfigModel.generalSettingsProps.put(key, value);
                    }
                    if (msOutlookConfigModel.newMailApiKeys.contains(key)) {
                        msOutlookConfigModel.newMailProps.put(key, value);
                    }
                    if (msOutlookConfigModel.autoArchiveApiKeys.contains(key)) {
                        msOutlookConfigModel.autoArchiveProps.put(key, value);
                        // The flag is read from the whole object, not from the current key, so the
                        // same check runs again for every auto-archive key and always sets the
                        // same suffix; the comparison ignores case, and a missing autoArchiveDays
                        // yields " (every: 0 day(s))".
                        if (configObjJSON.optString(MSOutlookProperty.RUN_AUTO_ARCHIVE.key, "-").toLowerCase()
                                .equals(GeneralSettingsOption.YES.key.toLowerCase())) {
                            msOutlookConfigModel.runAutoArchiveDays = " (every: "
                                    + String.valueOf(configObjJSON.optInt("autoArchiveDays", 0)) + " day(s))";
                        }
                    }
                    if (msOutlookConfigModel.sendMsgApiKeys.contains(key)) {
                        msOutlookConfigModel.sendMsgProps.put(key, value);
                    }
                    if (msOutlookConfigModel.msgFormatApiKeys.contains(key)) {
                        msOutlookConfigModel.msgFormatProps.put(key, value);
                        // Same pattern as auto-archive, using autoSaveInterval; the suffix text
                        // says day(s) whatever unit the server value uses.
                        if (configObjJSON.optString(MSOutlookProperty.AUTO_SAVE_UNSENT_MSG.key, "-").toLowerCase()
                                .equals(GeneralSettingsOption.YES.key.toLowerCase())) {
                            msOutlookConfigModel.autoSaveUnsentDays = " (every: "
                                    + String.valueOf(configObjJSON.optInt("autoSaveInterval", 0)) + " day(s))";
                        }
                    }
                    if (msOutlookConfigModel.spellingApiKeys.contains(key)) {
                        msOutlookConfigModel.spellingProps.put(key, value);
                    }
                }
                // Added only after all keys are sorted; an exception partway through loses this
                // entry and any later ones but keeps earlier entries.
                msOutlookConfigModelList.add(msOutlookConfigModel);
            }
        } catch (Exception e) {
            // Errors are only logged at debug level, so the caller still receives rows for
            // whatever was parsed before the failure.
            Log.d("Error-MSOutlookModel", e.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(res, msOutlookConfigModelList));
    }


    /**
     * Flattens every model into rows in category order: general settings, new mail, auto-archive,
     * sending, message format, spelling. A category with an empty map adds nothing, not even its
     * header.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources res, ArrayList<MSOutlookConfigModel> msOutlookConfigModelList) {

        ArrayList<ConfigDetailsExpListViewModel> configDetailsExpListViewModelList = new ArrayList<>();

        for (MSOutlookConfigModel msOutlookConfigModel : msOutlookConfigModelList) {

            if (!msOutlookConfigModel.generalSettingsProps.isEmpty()) {
                // Header rows use an empty value, the category title as label, and true as the
                // last argument; data rows pass the value text first, then the label, and false.
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res
                                .getString(R.string.dc_mobileapp_config_msOutlook_genSettings_title), "", true)));
                // General settings always produce the same three rows, whichever of the three keys
                // were present; an absent key makes get return null, and that null is passed into
                // the option lookup.
                MSOutlookProperty property = MSOutlookProperty.WARN_BEFORE_DELETE;
                GeneralSettingsOption option = GeneralSettingsOption
                        .setGeneralSettingsOption(msOutlookConfigModel.generalSettingsProps.get(property.key));
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem(res.getString(option.value), res.getString(property.value), "", false)));

                property = MSOutlookProperty.STARTUP_FOLDER;
                MSOutlookStartUpFolderOptions startUpFolderOption = MSOutlookStartUpFolderOptions
                        .setStartUpFolder(msOutlookConfigModel.generalSettingsProps.get(property.key));
                configDetailsExpListViewModelList.add(
                        new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(startUpFolderOption.value),
                                res.getString(property.value), "", false)));

                property = MSOutlookProperty.EMPTY_DELETED_ITEMS_UPON_EXIT;
                MSOutlookEmptyFolderOption folderOption = MSOutlookEmptyFolderOption
                        .setEmptyFolderOption(msOutlookConfigModel.generalSettingsProps.get(property.key));
                configDetailsExpListViewModelList
                        .add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(folderOption.value),
                                res.getString(property.value), "", false)));
            }
            if (!msOutlookConfigModel.newMailProps.isEmpty()) {
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res
                                .getString(R.string.dc_mobileapp_config_msOutlook_newMalArrival_title), "", true)));
                // One row per key actually present, in JSON order; the key is resolved to its
                // property to get the label, and the value is shown as a yes/no-style option.
                for (String key : msOutlookConfigModel.newMailProps.keySet()) {
                    MSOutlookProperty property = MSOutlookProperty.setMSOutlookProperty(key);
                    GeneralSettingsOption option = GeneralSettingsOption
                            .setGeneralSettingsOption(msOutlookConfigModel.newMailProps.get(key));
                    configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                            new DetailViewListItem(res.getString(option.value), res.getString(property.value), "", false)));
                }
            }
            if (!msOutlookConfigModel.autoArchiveProps.isEmpty()) {
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_msOutlook_autoArchive_title),
                                "", true)));
                // Only the run-auto-archive flag decides how much of this category is shown.
                MSOutlookProperty property = MSOutlookProperty.RUN_AUTO_ARCHIVE;
                GeneralSettingsOption archiveOption = GeneralSettingsOption
                        .setGeneralSettingsOption(msOutlookConfigModel.autoArchiveProps.get(property.key));
                // When the flag is YES, the first row is the Yes label plus the day suffix, e.g.
                // "Yes (every: 14 day(s))", followed by the other archive settings.
                if (archiveOption == GeneralSettingsOption.YES) {
                    String value = res.getString(archiveOption.value) + msOutlookConfigModel.runAutoArchiveDays;
                    configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                            new DetailViewListItem(value, res.getString(property.value), "", false)));
                    // Keys other than the four checked below, including the run flag itself, match
                    // neither branch and add no row, which keeps the flag from being listed twice.
                    for (String key : msOutlookConfigModel.autoArchiveProps.keySet()) {
                        String content = msOutlookConfigModel.autoArchiveProps.get(key);
                        MSOutlookProperty archiveProperty = MSOutlookProperty.setMSOutlookProperty(key);
                        // File and folder values are shown as raw text, not passed through a
                        // resource lookup.
                        if (archiveProperty == MSOutlookProperty.AUTO_ARCHIVE_FILE
                                || archiveProperty == MSOutlookProperty.AUTO_ARCHIVE_FOLDER) {
                            configDetailsExpListViewModelList.add(
                                    new ConfigDetailsExpListViewModel(new DetailViewListItem(content,
                                            res.getString(archiveProperty.value), "", false)));
                        }
                        // Prompt and delete-expired values are yes/no-style settings, so they go
                        // through GeneralSettingsOption like the other flags.
                        if (archiveProperty == MSOutlookProperty.PROMPT_AUTO_ARCHIVE
                                || archiveProperty == MSOutlookProperty.DELETE_EXPIRED_ITEMS) {
                            GeneralSettingsOption generalSettingsOption = GeneralSettingsOption
                                    .setGeneralSettingsOption(content);
                            configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                                    new DetailViewListItem(res.getString(generalSettingsOption.value),
                                            res.getString(archiveProperty.value), "", false)));
                        }
                    }
                } else {
                    // When archiving is not YES, only the flag row is shown and the remaining
                    // archive settings stay hidden even though they were parsed.
                    configDetailsExpListViewModelList
                            .add(new ConfigDetailsExpListViewModel(new DetailViewListItem(res.getString(archiveOption.value),
                                    res.getString(property.value), "", false)));
                }
            }
            if (!msOutlookConfigModel.sendMsgProps.isEmpty()) {
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_msOutlook_sendMsg_title), "",
                                true)));
                // Sending settings are all treated as yes/no-style options, one row per key in
                // JSON order.
                for (String key : msOutlookConfigModel.sendMsgProps.keySet()) {
                    MSOutlookProperty property = MSOutlookProperty.setMSOutlookProperty(key);
                    GeneralSettingsOption option = GeneralSettingsOption
                            .setGeneralSettingsOption(msOutlookConfigModel.sendMsgProps.get(key));
                    configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                            new DetailViewListItem(res.getString(option.value), res.getString(property.value), "", false)));
                }
            }
            if (!msOutlookConfigModel.msgFormatProps.isEmpty()) {
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_msOutlook_msgFormat_title), "",
                                true)));
                // Each value is looked up both as a general option and, for the compose format, as
                // a message-format option; only one of the results is used.
                for (String key : msOutlookConfigModel.msgFormatProps.keySet()) {
                    String value = msOutlookConfigModel.msgFormatProps.get(key);
                    MSOutlookProperty property = MSOutlookProperty.setMSOutlookProperty(key);
                    GeneralSettingsOption option = GeneralSettingsOption.setGeneralSettingsOption(value);
                    // The compose format uses its own option enum because its values are format
                    // choices rather than yes/no.
                    if (property == MSOutlookProperty.COMPOSE_MESSAGE_FORMAT) {
                        MSOutlookMsgFormatOption msgFormatOption = MSOutlookMsgFormatOption.setMsgFormatOption(value);
                        configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                                new DetailViewListItem(res.getString(msgFormatOption.value), res.getString(property.value),
                                        "", false)));
                    } else if (property == MSOutlookProperty.AUTO_SAVE_UNSENT_MSG
                            && option == GeneralSettingsOption.YES) {
                        // Auto-save gets the interval suffix only when it is YES; any other value
                        // falls to the plain branch below without a suffix.
                        value = res.getString(option.value) + msOutlookConfigModel.autoSaveUnsentDays;
                        configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                                new DetailViewListItem(value, res.getString(property.value), "", false)));
                    } else {
                        // Every other message-format key, and auto-save when not YES, shows just
                        // the option's label.
                        configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                                new DetailViewListItem(res.getString(option.value), res.getString(property.value), "", false)));
                    }
                }
            }
            if (!msOutlookConfigModel.spellingProps.isEmpty()) {
                configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                        new DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_msOutlook_spelling_title), "",
                                true)));
                for (String key : msOutlookConfigModel.spellingProps.keySet()) {
                    // Spelling settings follow the same per-key yes/no pattern as new mail and
                    // sending.
                    MSOutlookProperty property = MSOutlookProperty.setMSOutlookProperty(key);
                    GeneralSettingsOption option = GeneralSettingsOption
                            .setGeneralSettingsOption(msOutlookConfigModel.spellingProps.get(key));
                    configDetailsExpListViewModelList.add(new ConfigDetailsExpListViewModel(
                            new DetailViewListItem(res.getString(option.value), res.getString(property.value), "", false)));
                }
            }
        }
        // Rows from all entries are returned in entry order, each entry's categories appearing in
        // the fixed order above.
        return configDetailsExpListViewModelList;
    }

}
