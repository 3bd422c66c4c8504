/*
 * Holds the full detail of one configuration collection and parses it from a detail response.
 * parseJSON fills scalar fields, target scope and scheduler settings. It then walks configDetails,
 * recording every category and, for single configurations in the milestone-1 categories, a
 * per-category detail built by ConfigSpecificDetailModel. The deployment policy name comes from a
 * separate response; setDeploymentPolicyName writes it later and also patches display rows that
 * were already built. Scheduler getters turn disabled or blank times into "Not configured".
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail;

import android.content.res.Resources;
import android.util.Log;

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigurationCategoryConstants;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDetailModel implements Serializable {

    public String collectionId;
    public String collectionName;
    public String collectionDescription;

    /**
     * Gets one entry for each configDetails element, DEFAULT ones included, while
     * configSpecificDetails gets entries only for some, so the two lists are not index-aligned.
     */
    public ArrayList<ConfigurationCategoryConstants> collectionCategory = new ArrayList<>();

    public Enums.ConfigurationStatus collectionStatus;
    public Enums.ConfigurationPlatform collectionPlatform;
    public Enums.ConfigurationType collectionType;

    public String createdTime;
    public String createdUser;
    public String modifiedTime;
    public String modifiedUser;

    /**
     * Kept as display text, "Yes" or "No", rather than as booleans. The retry count is likewise a
     * string, "0" when absent.
     */
    public String isNotificationEnabled;
    public String isRetryEnabled;
    public String totalRetryCount;
    private boolean isInstallAfterEnabled;
    private boolean isExpiryEnabled;
    /**
     * Left null unless the matching enable flag is true. The getters check the flag first, so a
     * null time is never read.
     */
    private String installAfterTime;
    private String expiryTime;
    public String deploymentPolicyId;
    public String deploymentPolicyName;
    public ArrayList<TargetScopeModel> targetScopeList = new ArrayList<>();
    public ArrayList<ConfigSpecificDetailModel> configSpecificDetails = new ArrayList<>();
    public boolean isSingleConfig;

    public static final String DEPLOYMENT_POLICY_KEY = "Deployment Policy";

    /**
     * Fields are read in order. A required object that is absent (targetData, schedulerSettings or
     * configDetails) throws and ends parsing through the catch, which leaves the later fields at
     * their defaults and keeps the earlier ones filled. The model is returned in every case.
     */
    public static ConfigDetailModel parseJSON(Resources resources, JSONObject jsonResponse, boolean isSingleConfig) {
        ConfigDetailModel configDetailModel = new ConfigDetailModel();
        try {

            configDetailModel.collectionId = jsonResponse.optString("collectionId", "-");
            configDetailModel.collectionName = jsonResponse.optString("label", "-");
            configDetailModel.collectionDescription = jsonResponse.optString("description", "-");
            configDetailModel.collectionStatus = Enums.setConfigStatusByKey(jsonResponse.optString("statusLocalized", "-"));
            configDetailModel.collectionPlatform = Enums.setConfigurationPlatform(jsonResponse.optString("platform", "-"));
            configDetailModel.collectionType = Enums.setConfigurationType(jsonResponse.optString("configType", "-"));

            configDetailModel.createdTime = jsonResponse.optString("createdTime", "-");
            configDetailModel.createdUser = jsonResponse.optString("createdUserName", "-");
            configDetailModel.modifiedTime = jsonResponse.optString("modifiedTime", "-");
            configDetailModel.modifiedUser = jsonResponse.optString("modifiedUserName", "-");

            configDetailModel.isNotificationEnabled = jsonResponse.optBoolean("enableNotification", false) ? "Yes" : "No";
            configDetailModel.isRetryEnabled = jsonResponse.optBoolean("enableRetry", false) ? "Yes" : "No";
            configDetailModel.totalRetryCount = String.valueOf(jsonResponse.optInt("noOfRetries", 0));

            configDetailModel.targetScopeList = TargetScopeModel.parseJSON(jsonResponse.getJSONObject("targetData"));

            configDetailModel.deploymentPolicyId = jsonResponse.optString("deploymentPolicyId", "-");

            JSONObject schedulerJSONObject = jsonResponse.getJSONObject("schedulerSettings");
            configDetailModel.isInstallAfterEnabled = schedulerJSONObject.optBoolean("enableInstallAfter");
            configDetailModel.isExpiryEnabled = schedulerJSONObject.optBoolean("enableExpiry");
            if (configDetailModel.isInstallAfterEnabled)
                configDetailModel.installAfterTime = schedulerJSONObject.optString("installAfterDateTime", "-");
            if (configDetailModel.isExpiryEnabled)
                configDetailModel.expiryTime = schedulerJSONObject.optString("expiryDateTime", "-");

            // Must be set before the loop below, which reads it to decide whether per-category
            // detail is built.
            configDetailModel.isSingleConfig = isSingleConfig;

            JSONArray configDetails = jsonResponse.getJSONArray("configDetails");
            for (int i = 0; i < configDetails.length(); i++) {
                JSONObject object = configDetails.getJSONObject(i);
                ConfigurationCategoryConstants configCategory = ConfigurationCategoryConstants.setConfigurationTypeWithCode(object.optString("configName", "-"));
                configDetailModel.collectionCategory.add(configCategory);
                // The partly built model is passed in. All the fields above are already filled at
                // this point, but deploymentPolicyName is still unset.
                if(configDetailModel.isSingleConfig && ConfigurationCategoryConstants.getMilestone1ConfigList().contains(configCategory))
                    configDetailModel.configSpecificDetails.add(ConfigSpecificDetailModel.getConfigSpecificDetailModel(resources,configCategory,object, configDetailModel));
            }

        } catch (Exception e) {
            Log.d("Err-ConfigDetailParser", e.toString());
        }

        return configDetailModel;
    }

    /**
     * Call after the detail rows exist. It stores templateName (default "-") on the model and
     * overwrites the value of every row whose key equals "Deployment Policy", ignoring case; null
     * items are skipped.
     */
    public static void setDeploymentPolicyName(ConfigDetailModel configDetailModel, JSONObject jsonResponse, ArrayList<ConfigDetailsExpListViewModel> detailsExpandableListViewItems) {
        configDetailModel.deploymentPolicyName = jsonResponse.optString("templateName", "-");

        for (ConfigDetailsExpListViewModel listItem : detailsExpandableListViewItems) {
            DetailViewListItem detailViewItem = listItem.detailViewItem;
            if (detailViewItem != null && detailViewItem.key.toLowerCase().equals(DEPLOYMENT_POLICY_KEY.toLowerCase()))
                detailViewItem.value = configDetailModel.deploymentPolicyName;
        }
    }

    /**
     * Returns the stored time only when install-after is enabled and the time is non-empty. For
     * example, enabled with no installAfterDateTime gives "-", and enabled with "" gives "Not
     * configured".
     */
    public String getInstallAfterTimeValue() {
        String result = "Not configured";
        if (this.isInstallAfterEnabled)
            if (!this.installAfterTime.equals(""))
                result = this.installAfterTime;
        return result;
    }

    public String getExpiryTimeValue() {
        String result = "Not configured";
        if (this.isExpiryEnabled)
            if (!this.expiryTime.equals(""))
                result = this.expiryTime;
        return result;
    }

    /**
     * Joins category titles, skipping DEFAULT, with each followed by a newline. Two categories A
     * and B give "A\nB\n", and an empty list gives "".
     */
    public String getCollectionCategoryDisplayValue() {

        StringBuilder stringBuilder = new StringBuilder();
        for (ConfigurationCategoryConstants configurationCategory : collectionCategory) {
            if (configurationCategory != ConfigurationCategoryConstants.DEFAULT) {
                stringBuilder.append(configurationCategory.configTitle);
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();

    }
}
