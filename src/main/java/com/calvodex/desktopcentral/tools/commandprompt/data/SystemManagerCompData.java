/*
 * Turns a server response into a list of computer records, one per entry of its "computers" array,
 * keeping only entries whose os_platform is "1". Each record copies the entry's text and number
 * fields; missing keys become empty strings or 0. Any parse error ends parsing and returns the
 * records gathered up to that point.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.zoho.assist.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemManagerCompData implements Serializable {
    public String initiatedBy;
    public String resourceId;
    public String resourceName;
    public String osPlatform;
    public String remarks;
    public String remarksArgs;
    public String domainNetbiosName;
    public String branchOfficeName;
    public int osflavorId, lastAccessTime, livetoolsStatus;
    public String errorKbUrl;
    public String computerStatusUpdateTime;
    public String lastSyncTime;
    public Enums.ComputerLiveStatus computerLiveStatus;

    /**
     * Uses no fields of the object it is called on; every entry gets a fresh instance. A response
     * without a "computers" array throws inside the try and gives an empty list.
     */
    public ArrayList<SystemManagerCompData> parseJSON(JSONObject apiResponse) {
        ArrayList<SystemManagerCompData> managerCompDataItemList = new ArrayList<>();
        try {
            JSONArray computerDetail = apiResponse.getJSONArray("computers");
            for (int i = 0; i < computerDetail.length(); i++) {
                JSONObject computersEntity = computerDetail.getJSONObject(i);
                SystemManagerCompData managerCompData = new SystemManagerCompData();
                managerCompData.computerLiveStatus = Enums.setComputerStatus(computersEntity.optString("computer_live_status"));
                managerCompData.remarksArgs = computersEntity.optString("remarks_args");
                managerCompData.computerStatusUpdateTime = computersEntity.optString("computer_status_update_time");
                managerCompData.lastSyncTime = computersEntity.optString("last_sync_time");
                managerCompData.resourceName = computersEntity.optString("resource_name");
                managerCompData.osPlatform = computersEntity.optString("os_platform");
                managerCompData.remarks = computersEntity.optString("remarks");
                managerCompData.errorKbUrl = computersEntity.optString("error_kb_url");
                managerCompData.branchOfficeName = computersEntity.optString("branch_office_name");
                managerCompData.domainNetbiosName = computersEntity.optString("domain_netbios_name");
                managerCompData.resourceId = computersEntity.optString("resource_id");
                managerCompData.initiatedBy = computersEntity.optString("initiated_by");
                managerCompData.osflavorId = computersEntity.optInt("osflavor_id");
                managerCompData.lastAccessTime = computersEntity.optInt("last_access_time");
                managerCompData.livetoolsStatus = computersEntity.optInt("livetools_status");
                // The comparison is on the exact string "1"; a missing key gives "" and the entry
                // is dropped.
                if (managerCompData.osPlatform.equals("1")) {
                    managerCompDataItemList.add(managerCompData);
                }
            }
        } catch (Exception e) {
            Log.d("SystemManagerCompData parseJson stacktrace:", e.toString());
        }
        return managerCompDataItemList;
    }
}
