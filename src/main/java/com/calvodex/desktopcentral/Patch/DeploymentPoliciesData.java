/*
 * Parses a "deploymentpolicies" array from a JSON reply into one DeploymentPoliciesData per
 * element, copying every field as a string. The instance that calls ParseJSON only acts as a
 * holder. Each element becomes a new object, is appended to the holder's deploymentPoliciesDatas
 * list, and that list is returned.
 */
package com.calvodex.desktopcentral.Patch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Method for Parsing JSON Data
 */

public class DeploymentPoliciesData {

    public String aaaloginLoginId;
    public String modifiedTime;
    public String templateId;
    public String aaauserstatusStatus;
    public String firstName;
    public String templateName;
    public String isTemplateAlive;
    public String creationTime;
    public String dcUserId;
    public String userId;
    public String usertodeploytemplaterelTemplateId;
    public String setAsDefault;
    public String customerId;
    /**
     * Filled only on the holder instance by ParseJSON; the objects made for each element leave
     * their own list empty. Repeated calls on one holder append to this list.
     */
    public ArrayList<DeploymentPoliciesData> deploymentPoliciesDatas = new ArrayList<DeploymentPoliciesData>();

    public ArrayList<DeploymentPoliciesData> ParseJSON(JSONObject jobject) {

        // If the array key is absent, optJSONArray returns null, array.length() throws, and the
        // exception is swallowed. The list then comes back unchanged, which is empty for a new
        // holder. A non-object element stops the loop, and the elements read before it are kept.
        try {
            JSONArray array = jobject.optJSONArray("deploymentpolicies");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject dataobj = array.getJSONObject(i);
                DeploymentPoliciesData deploymentPoliciesData = new DeploymentPoliciesData();

                // Keys such as "aaalogin.login_id" are flat names that contain a dot, not nested
                // paths. optString gives an empty string when a key is missing.
                deploymentPoliciesData.aaaloginLoginId = dataobj.optString("aaalogin.login_id");
                deploymentPoliciesData.modifiedTime = dataobj.optString("modified_time");
                deploymentPoliciesData.templateId = dataobj.optString("template_id");
                deploymentPoliciesData.aaauserstatusStatus = dataobj.optString("aaauserstatus.status");
                deploymentPoliciesData.firstName = dataobj.optString("first_name");
                deploymentPoliciesData.templateName = dataobj.optString("template_name");
                deploymentPoliciesData.isTemplateAlive = dataobj.optString("is_template_alive");
                deploymentPoliciesData.creationTime = dataobj.optString("creation_time");
                deploymentPoliciesData.dcUserId = dataobj.optString("dc_user_id");
                deploymentPoliciesData.userId = dataobj.optString("user_id");
                deploymentPoliciesData.usertodeploytemplaterelTemplateId = dataobj.optString("usertodeploytemplaterel.template_id");
                deploymentPoliciesData.setAsDefault = dataobj.optString("set_as_default");
                deploymentPoliciesData.customerId = dataobj.optString("customer_id");

                deploymentPoliciesDatas.add(deploymentPoliciesData);
            }
        }catch(Exception ignored){}

        return deploymentPoliciesDatas;
    }
}
