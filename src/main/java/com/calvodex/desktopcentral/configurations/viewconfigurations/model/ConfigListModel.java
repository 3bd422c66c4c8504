/*
 * Turns a table-shaped JSON response into a list of configuration rows. parseJSON reads the column
 * names once. It then reads each row array at the position of each wanted column name, so column
 * order in the response does not matter. Raw cell text is turned into status, platform and
 * category enums through lookup helpers, and the getters replace blank text with "-".
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigListModel implements Serializable {

    private String collectionId;
    private String collectionName;

    private ConfigurationCategoryConstants collectionType;
    public Enums.ConfigurationPlatform collectionPlatform;
    public Enums.ConfigurationStatus collectionStatus;
    public Boolean isSingleConfig;


    /**
     * Expects TableModel.columnNames and TableModel.tableModelRows, where each row is an array
     * aligned with the names. An absent column gives indexOf -1, and optString then returns the
     * fallback, so a missing column yields "-" rather than an error.
     */
    public static ArrayList<ConfigListModel> parseJSON(JSONObject jsonResponse) {
        ArrayList<ConfigListModel> configList = new ArrayList<>();
        try {
            JSONObject tableModelObject = jsonResponse.getJSONObject("TableModel");
            JSONArray rowList = tableModelObject.getJSONArray("tableModelRows");
            JSONArray colNameList = tableModelObject.getJSONArray("columnNames");
            ArrayList<String> columnNameList = new ArrayList<>();
            for (int k = 0; k < colNameList.length(); k++)
                columnNameList.add(colNameList.optString(k, "-"));

            for (int i = 0; i < rowList.length(); i++) {
                JSONArray rowData = rowList.getJSONArray(i);
                ConfigListModel configListModel = new ConfigListModel();
                configListModel.collectionId = rowData.optString(columnNameList.indexOf("Collection.COLLECTION_ID"), "-");
                configListModel.collectionName = rowData.optString(columnNameList.indexOf("Collection.COLLECTION_NAME"), "-");

                // Compares case-insensitively and defaults to "true" when the column is absent:
                // "TRUE" gives true, while "false" or "0" gives false. It is set before the next
                // line because the category lookup takes it as an argument.
                configListModel.isSingleConfig = rowData.optString(columnNameList.indexOf("Collection.IS_SINGLE_CONFIG"), "true").toLowerCase().equals("true".toLowerCase()) ? true : false;
                configListModel.collectionType = ConfigurationCategoryConstants.setConfigurationTypeWithId(rowData.optString(columnNameList.indexOf("CONFIG_ID"), "-"),configListModel.isSingleConfig);
                configListModel.collectionStatus = Enums.setConfigurationStatusById(rowData.optString(columnNameList.indexOf("ConfigStatusDefn.STATUS_ID"), "-"));

                int platformIndex = columnNameList.indexOf("OSPlatformType.OS_PLATFORM_NAME");
                String platformVal = rowData.optString(platformIndex, "-");
                configListModel.collectionPlatform = Enums.setConfigurationPlatform(platformVal);

                configList.add(configListModel);
            }
        } catch (Exception e) {
            // Any exception ends the loop early. Rows parsed before it stay in the returned list,
            // so the result may be partial but is never null.
            Log.d("Error-ViewConfigModel", e.toString());
        }
        return configList;
    }

    public String getCollectionId() {
        return this.collectionId != null && !this.collectionId.equals("") ? this.collectionId : "-";
    }

    public String getCollectionName() {
        return this.collectionName != null && !this.collectionName.equals("") ? this.collectionName : "-";
    }


    /**
     * Returns "-" for the DEFAULT category or for an empty title.
     */
    public String getCollectionTypeDisplayValue() {
        return collectionType.configTitle != null && collectionType != ConfigurationCategoryConstants.DEFAULT
                 && !collectionType.configTitle.isEmpty() ? collectionType.configTitle : "-";
    }

}
