/*
 * Turns the "history" array of a JSON response into a list of session records, copying string
 * fields by key and deriving display strings from the start and end times. The parse method builds
 * new records and ignores the instance it is called on. On any parse error it prints the trace and
 * returns the records collected so far.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the received data from Rest data
 */

public class RdsHistoryData implements Serializable {

    public String resourceId;
    public String domainNetbiosName;
    public String connectionId;
    public String fileStatus;
    public String endTime;
    public String customerId;
    public String fileSize;
    public String computerName;
    /**
     * Filled by optInt, so a missing or non-numeric value becomes 0, never null.
     */
    public Integer timeDuration;
    public String isAuthenticationEnabled;
    public String rchistoryconnectionconnectionId;
    public String logonUserName;
    public String filePath;
    public String userConfirmationStatus;
    public String viewerIp;
    /**
     * Both duration strings are computed from the raw start and end longs, not from the converted
     * startTime and endTime or from timeDuration.
     */
    public String duration;
    public String startTime;
    public String shortDuration;



    public ArrayList<RdsHistoryData> parseJSON(JSONObject jsonObject){

        ArrayList<RdsHistoryData> arrayList = new ArrayList<>();

        try {
            // A missing or non-array "history" key throws here, and the method returns an empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray("history");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                RdsHistoryData rdsHistoryData = new RdsHistoryData();
                rdsHistoryData.viewerIp = obj.optString("viewer_ip");
                rdsHistoryData.fileStatus = obj.optString("file_status");
                rdsHistoryData.userConfirmationStatus = obj.optString("user_confirmation_status");
                rdsHistoryData.fileSize = obj.optString("file_size");
                rdsHistoryData.filePath = obj.optString("file_path");
                rdsHistoryData.timeDuration = obj.optInt("time_duration");
                rdsHistoryData.isAuthenticationEnabled = obj.optString("is_authentication_enabled");
                rdsHistoryData.rchistoryconnectionconnectionId = obj.optString("rchistoryconnection.connection_id");
                rdsHistoryData.logonUserName = obj.optString("logon_user_name");
                rdsHistoryData.domainNetbiosName = obj.optString("domain_netbios_name");
                rdsHistoryData.resourceId = obj.optString("resource_id");
                rdsHistoryData.computerName = obj.optString("computer_name");
                rdsHistoryData.endTime = Utilities.timeStampConversion(obj.optLong("end_time"));
                rdsHistoryData.startTime = Utilities.timeStampConversion(obj.optLong("start_time"));
                rdsHistoryData.customerId = obj.optString("customer_id");
                rdsHistoryData.connectionId = obj.optString("connection_id");
                // When either time key is missing, optLong supplies 0 for it, and that 0 goes into
                // the difference.
                rdsHistoryData.duration = Utilities.timeDifference(obj.optLong("start_time"), obj.optLong("end_time"));
                rdsHistoryData.shortDuration = Utilities.shortTimeDifference(obj.optLong("start_time"), obj.optLong("end_time"));
                arrayList.add(rdsHistoryData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }


}
