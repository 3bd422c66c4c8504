/*
 * Turns a server JSON response into a list of remote-office records, one per element of its
 * "remoteoffice" array. Each record holds display strings. Most values are copied as read, while
 * timestamps go through Utilities and status, compression, transfer rate, colour quality and the
 * enabled flag go through Enums helpers to become display text. parseJSON can be called on any
 * instance and fills only the new objects it creates, never the receiver. A failure while parsing
 * is logged, and the list built so far is returned.
 */
package com.calvodex.desktopcentral.som.remoteoffice.data;

import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a String, so a whole record can go through Java serialization.
 */
public class SomRemoteOfficeData implements Serializable
{
    public String dsVersion;
    public String dsComputer;
    public String remarks;
    public String lastContact;
    public String updatedTime;
    public String dsStatus;
    /**
     * Display form of dsStatus from Enums.getDsStatus; the raw status string stays in dsStatus.
     */
    public String realDsStatus;
    public String protocol;
    public String remoteOfficeName;
    public String colorQuality;
    public String compressionType;
    public String dataTransferRate;
    public String dsEnabled;
    public String pollingInterval;
    public String description;
    public String dnsName;
    public String managedComputers;
    public String dsPort;
    public String ipAddress;
    /**
     * Display form of dsEnabled from Enums.enablestatus, with the raw has_masteragent string kept
     * in dsEnabled.
     */
    public String realDsEnabled;
    public String realColorQuality;

    public ArrayList<SomRemoteOfficeData> parseJSON(JSONObject j_obj)
    {
        JSONObject object;
        JSONArray jsonArray;
        ArrayList<SomRemoteOfficeData> somRemoteOfficeDataArrayList=new ArrayList<>();

        try
        {
            // getJSONArray throws when the key is absent or is not an array, so such a response
            // yields an empty list through the catch below.
            jsonArray=j_obj.getJSONArray("remoteoffice");

            for(int i=0;i<jsonArray.length();i++)
            {
                object=jsonArray.getJSONObject(i);
                Enums enums=new Enums();
                SomRemoteOfficeData somRemoteOfficeData=new SomRemoteOfficeData();
                // optLong gives 0 when updated_time is missing, and that 0 is still passed to
                // timeStampConversion.
                somRemoteOfficeData.updatedTime = Utilities.timeStampConversion(object.optLong("updated_time"));
                somRemoteOfficeData.dsStatus = object.optString("ds_status");
                somRemoteOfficeData.realDsStatus = enums.getDsStatus(somRemoteOfficeData.dsStatus);
                // A missing or non-boolean is_https reads as false and shows HTTP.
                somRemoteOfficeData.protocol = (object.optBoolean("is_https")) ? "HTTPS" : "HTTP";
                somRemoteOfficeData.remoteOfficeName = object.optString("branch_office_name");
                somRemoteOfficeData.compressionType = Enums.EnumCompressionType.getCompressionType(object.optString("compression_type"));
                somRemoteOfficeData.dataTransferRate = Enums.DataTransferRate.getDataTransferRate(object.optString("data_transfer_rate"));
                somRemoteOfficeData.pollingInterval = object.optString("polling_int");
                // Only a real value gets the unit: "15" becomes "15 min", while an empty string
                // and the "--" placeholder stay as they are.
                if (!somRemoteOfficeData.pollingInterval.isEmpty() && !somRemoteOfficeData.pollingInterval.equals("--"))
                {
                    somRemoteOfficeData.pollingInterval = somRemoteOfficeData.pollingInterval + " min";
                }
                somRemoteOfficeData.dnsName = object.optString("ds_dns_name");
                somRemoteOfficeData.description = object.optString("branch_office_desc");
                somRemoteOfficeData.dsVersion = object.optString("ds_version");
                somRemoteOfficeData.lastContact = Utilities.timeStampConversion(object.optLong("agent_last_contact_time"));
                somRemoteOfficeData.realColorQuality = Enums.EnumColourQuality.getColorQuality(object.optString("colorquality_type"));
                somRemoteOfficeData.dsEnabled = object.optString("has_masteragent");
                somRemoteOfficeData.realDsEnabled = enums.enablestatus(somRemoteOfficeData.dsEnabled);
                somRemoteOfficeData.dsPort = object.optString("ds_port");
                somRemoteOfficeData.managedComputers = object.optString("managed_computers");
                somRemoteOfficeData.ipAddress = object.optString("ds_ipaddress");
                somRemoteOfficeData.dsComputer = object.optString("resource_name");

                somRemoteOfficeData.remarks = object.optString("remarks");
                // Strips only the marker tags and keeps their inner text, so
                // "[i18n]Offline[/i18n]" becomes "Offline".
                somRemoteOfficeData.remarks = somRemoteOfficeData.remarks.replace("[i18n]", "");
                somRemoteOfficeData.remarks = somRemoteOfficeData.remarks.replace("[/i18n]", "");

                somRemoteOfficeDataArrayList.add(somRemoteOfficeData);
            }
        }
        catch (Exception e)
        {
            // Any exception ends the loop; records already added stay in the returned list and the
            // failing one is dropped.
            Log.d("SOMRemoteOffice-Parse",e.toString());
        }

        return somRemoteOfficeDataArrayList;
    }
}
