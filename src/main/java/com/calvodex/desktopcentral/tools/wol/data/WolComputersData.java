package com.calvodex.desktopcentral.tools.wol.data;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one computer row of the wake-on-LAN computers JSON array. Fields are public and filled by
 * parseJSON, so a new instance used only to call parseJSON stays empty itself.
 */
public class WolComputersData implements Serializable {
    public String resId;
    public String resourceName;
    public String rapResName;
    public String domainNetbiosName;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String macAddress;
    public String ipAddress;
    public String subnetMask;
    public String broadcastAddress;
    public long statusUpdateTime;
    public String remarks;

    /**
     * Returns the computers parsed before any failure; it is never null. A missing remarks key
     * gives "--", which the detail page shows as it is.
     */
    public ArrayList<WolComputersData> parseJSON(JSONObject response) {
        ArrayList<WolComputersData> computersDataList = new ArrayList<>();
        try {
            JSONArray computers = response.getJSONArray("computers");
            for (int i = 0; i < computers.length(); i++) {
                JSONObject obj = computers.getJSONObject(i);
                WolComputersData data = new WolComputersData();
                data.resId = obj.optString("resource_id");
                data.resourceName = obj.optString("resource_name");
                data.rapResName = obj.optString("computer_name");
                data.domainNetbiosName = obj.optString("domain_netbios_name");
                data.computerLiveStatus = Enums.setComputerStatus(obj.optString("computer_live_status"));
                data.macAddress = obj.optString("mac_address");
                data.ipAddress = obj.optString("ip_address");
                data.subnetMask = obj.optString("subnet_mask");
                data.broadcastAddress = obj.optString("broadcast_address");
                data.statusUpdateTime = obj.optLong("status_updated_time");
                data.remarks = obj.optString("remarks", "--");
                computersDataList.add(data);
            }
        } catch (Exception e) {
            Log.e("ParseErr-WolComputers", e.toString());
        }
        return computersDataList;
    }
}
