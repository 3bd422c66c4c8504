/*
 * Turns a table-shaped response into one list entry per row. Each cell is read by looking up its
 * column name in "columnNames" rather than by a fixed position, so the server may send the columns
 * in any order. Status strings are handed to Enums helpers to be mapped.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.exec_status;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDetailExecStatusListModel implements Serializable {

    public String domainName, resourceName, resourceId;
    public Enums.ConfigurationStatus collectionStatus;
    public Enums.ComputerLiveStatus resourceStatus;

    public ConfigDetailExecStatusListModel(){

    }

    public static ArrayList<ConfigDetailExecStatusListModel> parseJSON(JSONObject responseJSONObject){
        ArrayList<ConfigDetailExecStatusListModel> dataList = new ArrayList<>();
        try{
            // If "TableModel" or either array is missing, the opt calls return null and the next
            // call throws. The catch then returns the rows built so far, which may be none.
            JSONObject tableModel = responseJSONObject.optJSONObject("TableModel");
            JSONArray dataRows = tableModel.optJSONArray("tableModelRows");
            JSONArray columnHeader = tableModel.optJSONArray("columnNames");
            ArrayList<String> columnHeaderList = new ArrayList<>();
            for (int i=0; i<columnHeader.length(); i++){
                columnHeaderList.add(columnHeader.optString(i));
            }
            for (int index=0; index<dataRows.length(); index++){
                JSONArray dataRow = dataRows.getJSONArray(index);
                ConfigDetailExecStatusListModel singleDataModel = new ConfigDetailExecStatusListModel();
                // indexOf returns -1 for an absent column, and optString treats that out-of-range
                // index as missing, so the cell becomes "-". With columnNames
                // ["resource.name","resource.resource_id"] and the row ["PC1","42"], resourceName
                // is "PC1", resourceId is "42" and domainName is "-".
                singleDataModel.resourceId = dataRow.optString(columnHeaderList.indexOf("resource.resource_id"), "-");
                singleDataModel.resourceStatus = Enums.setComputerStatus(dataRow.optString(columnHeaderList.indexOf("mcls.STATUS"), "-"));
                singleDataModel.resourceName = dataRow.optString(columnHeaderList.indexOf("resource.name"), "-");
                singleDataModel.domainName = dataRow.optString(columnHeaderList.indexOf("resource.domain_netbios_name"), "-");
                singleDataModel.collectionStatus = Enums.setConfigurationStatusById(dataRow.optString(columnHeaderList.indexOf("csd.status_id"), "-"));
                dataList.add(singleDataModel);
            }
        } catch (Exception ex){
            Log.d("Error-ExecStatusModel", ex.toString());
        }
        return dataList;
    }

}
