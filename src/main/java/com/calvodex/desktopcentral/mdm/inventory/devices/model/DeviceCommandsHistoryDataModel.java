/*
 * Turns the "commands" array of a device command-history response into a list of models, newest
 * first. Object entries are collected, ordered with SortJSONArray on "command_history_id" and then
 * reversed. Each one is mapped to a model with a formatted time and a status enum.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.model;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes;
import com.calvodex.desktopcentral.mdm.common.SortJSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceCommandsHistoryDataModel implements Serializable {

    /**
     * Holds "command_history_id", or 0 when that field is absent.
     */
    public int actionId ;

    public String actionName;

    public String actionTime;

    /**
     * Derived from the numeric "command_status" through
     * MDMEnumTypes.MDMActionHistory.setActionHistory.
     */
    public MDMEnumTypes.MDMActionHistory mdmActionHistory ;

    /**
     * The method builds new instances and does not modify the fields of the object it is called
     * on.
     */
    public ArrayList<DeviceCommandsHistoryDataModel> parseJSON(JSONObject json) {
        ArrayList<DeviceCommandsHistoryDataModel> actionHistoryArrayList = new ArrayList<>();
        try{
            // getJSONArray throws if "commands" is absent or not an array; the catch below then
            // returns an empty list.
            JSONArray jsonArray = json.getJSONArray("commands");
            List jsonValues = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that are not JSON objects are dropped here, so they never reach the
                // sort.
                if(jsonArray.optJSONObject(i) != null ) {
                    jsonValues.add(jsonArray.optJSONObject(i));
                }
            }
            // Newest commands first
            Collections.sort(jsonValues, new SortJSONArray("command_history_id"));
            // The reverse turns SortJSONArray's ordering around.
            Collections.reverse(jsonValues);
            // The sorted list is wrapped back into a JSONArray so entries can be read with
            // optJSONObject.
            JSONArray ja = new JSONArray(jsonValues);
            for(int index = 0; index < ja.length(); index++) {
                DeviceCommandsHistoryDataModel deviceCommandsHistoryDataModel = new DeviceCommandsHistoryDataModel();
                JSONObject actionObject = ja.optJSONObject(index);
                if(actionObject != null) {
                    // The opt getters fall back to 0 or "" when a field is missing, so a partial
                    // entry still yields a model.
                    deviceCommandsHistoryDataModel.actionId = actionObject.optInt("command_history_id");
                    deviceCommandsHistoryDataModel.actionName = actionObject.optString("command_name");
                    deviceCommandsHistoryDataModel.actionTime = Utilities.convertStringToTimeStamp(actionObject.optString("added_time"));
                    deviceCommandsHistoryDataModel.mdmActionHistory = MDMEnumTypes.MDMActionHistory.setActionHistory(actionObject.optInt("command_status"));
                    actionHistoryArrayList.add(deviceCommandsHistoryDataModel);
                }
            }
        } catch (Exception exception) {
            // Models added before the failure are still returned.
            Log.e("Err-MDMDeviceActHistory",exception.toString());
        }
        return actionHistoryArrayList;
    }
}
