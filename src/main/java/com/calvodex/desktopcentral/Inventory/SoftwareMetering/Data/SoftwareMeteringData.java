/*
 * Holds one software metering rule with its usage totals, and builds a list of rules from a server
 * JSON response. ParseJSON reads the "swmeteringsummary" array, fills a new instance per element
 * and appends it to the list of the instance it was called on; the list view and detail screen
 * then read these records.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareMeteringData implements Serializable
{
    public String FileVersion;
    public String RulesSummaryAppDefinitionId;
    public String Comments;
    public String AddedTime;
    public String FileName;
    public Long TotalRunTime;
    public String ProductName;
    public String SwmDiscoveredCount;
    public String AppdefinitionStatus;
    public Long ModifiedTime;
    public String AddedBy;
    public String TotalRunCount;
    public String ModifiedBy;
    public String AppdefinitionId;
    public String OriginalFileName;
    public String CustomerId;
    public String DefintionName;

    /**
     * Filled by ParseJSON and never cleared, so repeated calls on one instance keep adding to it.
     */
    public ArrayList SoftwareMeteringDatas = new ArrayList();

    public ArrayList<SoftwareMeteringData> ParseJSON(JSONObject object)
        {

            try
            {

                // If the key is missing, jsonArray is null, length throws, and the catch returns
                // the list still empty.
                JSONArray jsonArray=object.optJSONArray("swmeteringsummary");

                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    SoftwareMeteringData data=new SoftwareMeteringData();
                    data.FileVersion=jsonObject.optString("file_version");
                    data.RulesSummaryAppDefinitionId=jsonObject.optString("rules_summary_app_definition_id");
                    data.Comments=jsonObject.optString("comments");
                    // AddedTime keeps the raw string, while ModifiedTime below is read as a
                    // number; optLong gives 0 when absent, so both Long fields are non-null and
                    // the detail wrapper can call longValue on them.
                    data.AddedTime=jsonObject.optString("added_time");
                    data.FileName=jsonObject.optString("file_name");
                    data.TotalRunTime=jsonObject.optLong("total_run_time");
                    data.ProductName=jsonObject.optString("product_name");
                    data.SwmDiscoveredCount=jsonObject.optString("swm_discovered_count");
                    data.AppdefinitionStatus=jsonObject.optString("app_definition_status");
                    data.ModifiedTime=jsonObject.optLong("modified_time");
                    data.AddedBy=jsonObject.optString("added_by");
                    data.TotalRunCount=jsonObject.optString("total_run_count");
                    data.ModifiedBy=jsonObject.optString("modified_by");
                    data.AppdefinitionId=jsonObject.optString("app_definition_id");
                    data.OriginalFileName=jsonObject.optString("original_file_name");
                    data.CustomerId=jsonObject.optString("customer_id");
                    data.DefintionName=jsonObject.optString("definition_name");
                    SoftwareMeteringDatas.add(data);
                }

            }
            catch(Exception e)
            {
                // Any parse error stops the loop; entries already added stay in the returned list.
                e.printStackTrace();
            }
            return SoftwareMeteringDatas;
        }


}
