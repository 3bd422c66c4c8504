package com.calvodex.desktopcentral.tools.remoteshutdown.data;

import android.content.Context;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one computer row of the remote shutdown computers JSON array. Fields are public and filled
 * by parseJSON, so a new instance used only to call parseJSON stays empty itself.
 */
public class RemoteShutdownComputersData implements Serializable {
    public String resId;
    public String resourceName;
    public String rapResName;
    public String domainNetbiosName;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String osName;
    public Enums.ShutdownOperations lastOperation;
    public long lastActionInitiatedOn;
    public Enums.ShutDownStatus shutdownStatus;
    public String remarks;

    /**
     * Returns the computers parsed before any failure; it is never null. A missing remarks key
     * gives "--", which the detail page shows as it is.
     */
    public ArrayList<RemoteShutdownComputersData> parseJSON(JSONObject response, Context context) {
        ArrayList<RemoteShutdownComputersData> computersDataList = new ArrayList<>();
        try {
            JSONArray computers = response.getJSONArray("computers");
            for (int i = 0; i < computers.length(); i++) {
                JSONObject obj = computers.getJSONObject(i);
                RemoteShutdownComputersData data = new RemoteShutdownComputersData();
                data.resId = obj.optString("resource_id");
                data.resourceName = obj.optString("resource_name");
                data.rapResName = obj.optString("computer_name");
                data.domainNetbiosName = obj.optString("domain_netbios_name");
                data.computerLiveStatus = Enums.setComputerStatus(obj.optString("computer_live_status"));
                data.osName = obj.optString("os_name");
                data.lastOperation = Enums.ShutdownOperations.shutdown.getValue(obj.optInt("last_operation"));
                data.lastActionInitiatedOn = obj.optLong("last_action_initiated_on");
                data.shutdownStatus = Enums.ShutDownStatus.setShutDownStatus(obj.optInt("shutdown_status", -1));
                data.remarks = obj.optString("remarks", "--");
                computersDataList.add(data);
            }
        } catch (Exception e) {
            Log.e("ParseErr-RemoteShutdown", e.toString());
        }
        return computersDataList;
    }
}
