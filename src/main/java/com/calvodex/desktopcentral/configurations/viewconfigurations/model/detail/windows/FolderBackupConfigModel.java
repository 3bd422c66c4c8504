/*
 * Turns the folder backup section of a configuration JSON into display rows for an expandable
 * details list. parseConfigDetailsJSON reads each element of the "details" array into one
 * instance, flattening nested objects and arrays into single display strings. It then passes the
 * collected list to getDetailViewListItems, which emits a title row followed by label/value rows
 * per entry. Instances only carry values between these two static steps, and their fields are
 * filled only during parsing.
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

public class FolderBackupConfigModel implements Serializable {
    private String sourceFolder = "";
    private String destinationFolder = "";
    /**
     * Holds only the credential's name, not the whole credential object: "--" when the entry has
     * no credential object and "-" when it has one without a name.
     */
    private String credentialDetails = "";
    private ConfigDetailEnums.FolderBackupIncOption includeHiddenFile = ConfigDetailEnums.FolderBackupIncOption.DEFAULT;
    private ConfigDetailEnums.FolderBackupIncOption includeSubFolder = ConfigDetailEnums.FolderBackupIncOption.DEFAULT;
    /**
     * Already formatted for display as value plus unit suffix, e.g. "10 MB".
     */
    private String maxFileSize = "";
    /**
     * Comma-separated display string built by appending in parseConfigDetailsJSON, so it must
     * start as the empty string.
     */
    private String excludeFilesAndFolders = "";

    /**
     * Any exception, such as a missing "details" array or a field of the wrong JSON type, ends
     * parsing at that point. Entries already added are still rendered, so a malformed third entry
     * yields rows for the first two only, and a missing array yields an empty list.
     */
    public static ConfigSpecificDetailModel parseConfigDetailsJSON(Resources resources, JSONObject detailJSONObject) {
        ArrayList<FolderBackupConfigModel> folderBackupConfiguration = new ArrayList<FolderBackupConfigModel>();
        try {
            JSONArray jsonArray = detailJSONObject.getJSONArray("details");
            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FolderBackupConfigModel model = new FolderBackupConfigModel();
                // Missing plain string fields show "-", while missing composite fields
                // (credential, size, exclusions) show "--".
                model.sourceFolder = jsonObject.optString("sourceFolder", "-");
                model.destinationFolder = jsonObject.optString("destinationFolder", "-");
                if(jsonObject.has("credentialDetails")) {
                    JSONObject credJSONObject = jsonObject.getJSONObject("credentialDetails");
                    model.credentialDetails = credJSONObject.optString("credentialName", "-");
                } else {
                    model.credentialDetails = "--";
                }
                // Absent flags count as false before being mapped to the enum whose string
                // resource is shown later.
                model.includeHiddenFile = ConfigDetailEnums.FolderBackupIncOption.setIncludeOption(jsonObject.optBoolean("includeHiddenFile", false));
                model.includeSubFolder = ConfigDetailEnums.FolderBackupIncOption.setIncludeOption(jsonObject.optBoolean("includeSubFolder", false));
                // getJSONObject throws if maxFileSize is present but not an object, which skips
                // all remaining entries via the catch below.
                if(jsonObject.has("maxFileSize")) {
                    String value = jsonObject.getJSONObject("maxFileSize").optString("value", "");
                    String unit = jsonObject.getJSONObject("maxFileSize").optString("unit", "");
                    if(!value.isEmpty()) {
                        String unitName = "";
                        // Units are matched case-sensitively, and any unit other than "mb" or "gb"
                        // leaves the bare number: value "500" with unit "kb" gives "500".
                        if(unit.equals("mb"))
                            unitName = " MB";
                        if(unit.equals("gb"))
                            unitName = " GB";
                        model.maxFileSize = value + unitName;
                    } else {
                        model.maxFileSize = "--";
                    }
                } else {
                    model.maxFileSize = "--";
                }
                if(jsonObject.has("excludeFilesAndFolders")) {
                    JSONArray excludeArray = jsonObject.getJSONArray("excludeFilesAndFolders");
                    for(int j = 0; j < excludeArray.length(); j++) {
                        String excludedFiles = excludeArray.optString(j);
                        // The last element and empty elements get no trailing separator, so ["a",
                        // "", "b"] appends "a, " then "" then "b", giving "a, b". An empty array
                        // leaves the field as the empty string rather than "--".
                        if(j == excludeArray.length() - 1 || excludedFiles.isEmpty()) {
                            model.excludeFilesAndFolders += excludedFiles;
                        } else {
                            model.excludeFilesAndFolders += excludedFiles + ", ";
                        }
                    }
                } else {
                    model.excludeFilesAndFolders = "--";
                }
                folderBackupConfiguration.add(model);
            }
        } catch (Exception error) {
            Log.d("Error-FolderBackupModel", error.toString());
        }
        return new ConfigSpecificDetailModel(getDetailViewListItems(resources, folderBackupConfiguration));
    }

    /**
     * Builds one title row for the whole section, then seven rows per entry in a fixed order. A
     * blank row carrying the same true flag as the title goes between entries, so two entries give
     * 1 + 7 + 1 + 7 = 16 rows, and no entries give an empty list with no title.
     */
    private static ArrayList<ConfigDetailsExpListViewModel> getDetailViewListItems(Resources resources, ArrayList<FolderBackupConfigModel> folderBackupConfiguration) {
        ArrayList<ConfigDetailsExpListViewModel> detailsList = new ArrayList<ConfigDetailsExpListViewModel>();
        if(!folderBackupConfiguration.isEmpty()) {
            detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", resources.getString(R.string.dc_mobileapp_config_folderBackup_title), "", true)));
            for(int i=0; i < folderBackupConfiguration.size(); i++) {
                FolderBackupConfigModel model = folderBackupConfiguration.get(i);
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.sourceFolder, resources.getString(R.string.dc_mobileapp_config_folderBackup_source_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.destinationFolder, resources.getString(R.string.dc_mobileapp_config_folderBackup_dest_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.credentialDetails, resources.getString(R.string.dc_mobileapp_config_folderBackup_cred_key) , "", false)));
                // The enum's value field is a string resource id, resolved here rather than at
                // parse time.
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.includeHiddenFile.value), resources.getString(R.string.dc_mobileapp_config_folderBackup_incHiddenFile_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(resources.getString(model.includeSubFolder.value), resources.getString(R.string.dc_mobileapp_config_folderBackup_incSubFolders_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.maxFileSize, resources.getString(R.string.dc_mobileapp_config_folderBackup_maxFileSize_key) , "", false)));
                detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem(model.excludeFilesAndFolders, resources.getString(R.string.dc_mobileapp_config_folderBackup_excFiles_key) , "", false)));
                // Comparing against the last index keeps a separator from trailing after the final
                // entry.
                if(i != folderBackupConfiguration.size() - 1)
                    detailsList.add(new ConfigDetailsExpListViewModel(new DetailViewListItem("", "", "", true)));
            }
        }
        return detailsList;
    }
}
