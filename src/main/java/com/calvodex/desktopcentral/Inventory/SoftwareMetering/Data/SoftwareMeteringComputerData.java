/*
 * Holds one computer's usage record for a metered application, and turns a server JSON response
 * into a list of such records. ParseJSON walks the "computers" array, builds a fresh instance per
 * element, copies each key into the matching field and appends it to the list owned by the
 * instance it was called on. Missing keys become empty strings or 0 instead of null. The two time
 * values go through Utilities.timeStampConversion, and the live status is mapped to an enum.
 */
package com.calvodex.desktopcentral.Inventory.SoftwareMetering.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftwareMeteringComputerData implements Serializable
{
    public String FileVersion;
    public Long TotalRunTime;
    public String ProductName;
    public String TotalRunCount;
    public String CustomerId;
    public String LastUsed;
    public String ProductVersion;
    public String UserDomainName;
    public String AppUsageSummaryResourceId;
    public String UsageSummaryAppDefinitionId;
    public String UpdateTime;
    public String BranchOfficeName;
    public String ResourceId;
    public String UserName;
    public String DomainNetbiosName;
    public String ComputerStatusUpdateTime;
    public String BranchOfficeId;
    public String LiveStatusResourceId;
    public String UserResourceId;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String ResourceName;
    public String RealLiveStatus;


    /**
     * Result list of ParseJSON; it is never cleared, so calling ParseJSON twice on one instance
     * returns both batches together.
     */
    public ArrayList SoftwareMeteringComputerDatas = new ArrayList();

    public ArrayList<SoftwareMeteringComputerData> ParseJSON(JSONObject object) {

        try {

            // optJSONArray gives null when the key is absent or not an array; the length call
            // below then throws, the catch prints it, and the method returns the list as it
            // stands, either empty or holding the entries added before the failure.
            JSONArray jsonArray = object.optJSONArray("computers");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SoftwareMeteringComputerData data = new SoftwareMeteringComputerData();
                data.FileVersion = jsonObject.optString("file_version");
                // optLong yields 0 for a missing or non-numeric value, so TotalRunTime is never
                // null on parsed records and the list view can unbox it.
                data.TotalRunTime = jsonObject.optLong("total_run_time");
                data.ProductName = jsonObject.optString("product_name");
                data.TotalRunCount = jsonObject.optString("total_run_count");
                data.CustomerId = jsonObject.optString("customer_id");
                data.LastUsed = new Utilities().timeStampConversion(jsonObject.optLong("last_used"));
                data.ProductVersion = jsonObject.optString("product_version");
                data.UserDomainName = jsonObject.optString("user_domain_name");
                data.AppUsageSummaryResourceId = jsonObject.optString("app_usage_summary_resource_id");
                data.UsageSummaryAppDefinitionId = jsonObject.optString("usage_summary_app_definition_id");
                data.UpdateTime = new Utilities().timeStampConversion(jsonObject.optLong("updated_time"));
                data.BranchOfficeName = jsonObject.optString("branch_office_name");
                data.ResourceId = jsonObject.optString("resource_id");
                data.UserName = jsonObject.optString("user_name");
                // optString returns an empty string rather than null, so equals can run without a
                // null check; a "--" user name is shown as SYSTEM.
                if (data.UserName.equals("--")) {
                    data.UserName = "SYSTEM";
                }
                data.DomainNetbiosName = jsonObject.optString("domain_netbios_name");
                data.AppUsageSummaryResourceId = jsonObject.optString("app_usage_summary_resource_id");
                data.ComputerStatusUpdateTime = jsonObject.optString("computer_status_update_time");
                data.BranchOfficeId = jsonObject.optString("branch_office_id");
                data.LiveStatusResourceId = jsonObject.optString("live_status_resource_id");
                data.UserResourceId = jsonObject.optString("user_resource_id");
                data.computerLiveStatus = Enums.setComputerStatus(jsonObject.optString("computer_live_status"));
                data.ResourceName = jsonObject.optString("resource_name");

                SoftwareMeteringComputerDatas.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SoftwareMeteringComputerDatas;
    }
}
