/*
 * Turns a JSON array of network adapter entries into a list of records, one per element, each
 * holding six strings read with optString so absent keys become empty strings.
 */
package com.calvodex.desktopcentral.Inventory.Computers.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputerNetworkAdapterSummary implements Serializable {
    public String DhcpStatus;
    public String AdapterName;
    public String MacAddress;
    public String DhcpServer;
    public String IpAddress;
    public String Gateway;
    public ArrayList<ComputerNetworkAdapterSummary> computerNetworkAdapterSummaries = new ArrayList<>();

    /**
     * Entries are appended to this instance's own list and that same list is returned, so calling
     * it twice on one instance accumulates both arrays. A non-object element makes getJSONObject
     * throw; the stack trace is printed and the adapters parsed before it are still returned. A
     * null array raises a NullPointerException, which is not a JSONException and is not caught
     * here.
     */
    public ArrayList<ComputerNetworkAdapterSummary> ParseJSON(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ComputerNetworkAdapterSummary computerNetworkAdapterSummary = new ComputerNetworkAdapterSummary();
                computerNetworkAdapterSummary.DhcpStatus = jsonObject.optString("dhcp_status");
                computerNetworkAdapterSummary.AdapterName = jsonObject.optString("adapter_name");
                computerNetworkAdapterSummary.MacAddress = jsonObject.optString("mac_address");
                computerNetworkAdapterSummary.DhcpServer = jsonObject.optString("dhcp_server");
                computerNetworkAdapterSummary.IpAddress = jsonObject.optString("ip_address");
                computerNetworkAdapterSummary.Gateway = jsonObject.optString("gateway");
                computerNetworkAdapterSummaries.add(computerNetworkAdapterSummary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return computerNetworkAdapterSummaries;
    }
}
