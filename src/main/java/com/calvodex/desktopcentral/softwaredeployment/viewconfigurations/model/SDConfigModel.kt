/*
 * Turns a software deployment configuration's detail JSON into the rows of the configuration
 * detail screen. parseConfigDetailsJSON reads each entry of the details array into a PackageModel
 * in packagesDataList, then getDetailViewListItems builds a flat row list. The list always starts
 * with deployment and scheduler sections, whose values come from the shared ConfigDetailModel.
 * When any packages were read, a platform-titled section follows with one group per package. Parse
 * errors are logged, and any packages read before the failure are still shown.
 */
package com.calvodex.desktopcentral.softwaredeployment.viewconfigurations.model

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class SDConfigModel : Serializable {
    /**
     * Filled in JSON array order by parseConfigDetailsJSON; it stays empty when details is
     * missing, empty or fails on its first entry.
     */
    var packagesDataList: java.util.ArrayList<PackageModel> = java.util.ArrayList<PackageModel>()

    companion object {
        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject,
            configDetailData: ConfigDetailModel
        ): ConfigSpecificDetailModel {
            val details = SDConfigModel()
            try {
                // getJSONArray throws if "details" is missing or is not an array. The catch below
                // absorbs this, so only the common rows are built.
                val jsonArray = configDetailsJSON.getJSONArray("details")
                val jsonArrayLen = jsonArray.length()
                if (jsonArrayLen > 0) {
                    for (i in 0 until jsonArrayLen) {
                        // A non-object element throws here and ends the loop, but the packages
                        // already added stay in the list.
                        val package_details: JSONObject = jsonArray.getJSONObject(i)
                        val packageId = package_details.optString("packageId", "-")
                        val packageName = package_details.optString("packageName", "-")
                        // When a key is absent, the placeholder "-" is passed to the enum mappers,
                        // so each mapper decides the fallback value.
                        val operationType = ConfigDetailEnums.SDOperation.setOperation(package_details.optString(
                            "operation", "-"))
                        val userType = ConfigDetailEnums.SDUserType.setUserType((package_details.optString("installAs", "-")))
                        // The credential name is read only when the user type maps to RUN_AS_USER
                        // and credentialDetails exists. For example, {"credentialName":"svc"}
                        // gives "svc"; any other user type gives "--"; a credentialDetails without
                        // credentialName gives "-".
                        val runAsUserCred = if(userType == ConfigDetailEnums.SDUserType.RUN_AS_USER && package_details.has("credentialDetails")){
                            package_details.getJSONObject("credentialDetails").optString("credentialName","-")
                        }else "--"
                        val copyOption = ConfigDetailEnums.SDCopyOption.setCopyOption(package_details.optString("copyOption", "-"))
                        details.packagesDataList.add(PackageModel(packageId, packageName,operationType, runAsUserCred,copyOption))
                    }
                }
            } catch (ex: Exception) {
                // Every exception is caught and logged at debug level, and none is rethrown, so
                // the method always goes on to build rows.
                Log.d("Error-SDConfigModel", ex.toString())
            }
            // Always reached, so the detail screen gets at least the five common rows.
            val detailViewListItems = getDetailViewListItems(res, details, configDetailData)
            return ConfigSpecificDetailModel(detailViewListItems)
        }

        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            sdConfigData: SDConfigModel,
            configDetailData: ConfigDetailModel
        ): java.util.ArrayList<ConfigDetailsExpListViewModel> {

            // Rows are added in display order; title rows carry an empty value and true as the
            // last argument, and value rows pass false.
            val detailViewList = java.util.ArrayList<ConfigDetailsExpListViewModel>()

            detailViewList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_deployment_title),
                        "",
                        true
                    )
                )
            )
            // The policy name comes from the shared config detail, not from the package JSON.
            detailViewList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.deploymentPolicyName,
                        "Deployment Policy",
                        "",
                        false
                    )
                )
            )
            detailViewList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_scheduler_title),
                        "",
                        true
                    )
                )
            )
            // The install-after and expiry rows also come from configDetailData, not from the
            // parsed packages.
            detailViewList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.installAfterTimeValue,
                        res.getString(R.string.dc_mobileapp_config_installAfter_key),
                        "",
                        false
                    )
                )
            )
            detailViewList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.expiryTimeValue,
                        res.getString(R.string.dc_mobileapp_config_expiry_key),
                        "",
                        false
                    )
                )
            )

            // A configuration with no parsed packages shows only the deployment and scheduler
            // sections.
            if (sdConfigData.packagesDataList.isNotEmpty()) {
                // WINDOWS and MAC get their own section titles; any other platform value falls
                // back to the general title.
                val title = when (configDetailData.collectionPlatform) {
                    Enums.ConfigurationPlatform.WINDOWS -> {
                        res.getString(R.string.dc_mobileapp_config_sd_windows_title)
                    }
                    Enums.ConfigurationPlatform.MAC -> {
                        res.getString(R.string.dc_mobileapp_config_sd_mac_title)
                    }
                    else -> {
                        res.getString(R.string.dc_mobileapp_config_sd_general_title)
                    }
                }
                detailViewList.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem("", title, "", true)
                    )
                )

                // One group per package, in JSON order, each with its own list of sub-rows.
                for (packageData in sdConfigData.packagesDataList) {
                    val subDetailList = java.util.ArrayList<DetailViewListItem>()
                    // operation.value is used as a string resource id, so every SDOperation value
                    // must refer to an existing string.
                    subDetailList.add(
                        DetailViewListItem(
                            res.getString(packageData.operation.value),
                            res.getString(R.string.dc_mobileapp_config_opType_key),
                            "",
                            false
                        )
                    )
                    // Run-as and copy rows are added only for Windows, so a Windows package shows
                    // three sub-rows and any other platform shows one.
                    if (configDetailData.collectionPlatform == Enums.ConfigurationPlatform.WINDOWS){
                        subDetailList.add(
                            DetailViewListItem(
                                packageData.runAsUserCredential,
                                res.getString(R.string.dc_mobileapp_config_sd_runAs_key),
                                "",
                                false
                            )
                        )
                        subDetailList.add(
                            DetailViewListItem(
                                res.getString(packageData.copyOption.value),
                                res.getString(R.string.dc_mobileapp_config_sd_copy_key),
                                "",
                                false
                            )
                        )
                    }
                    // The group row is labelled with the package name and holds the sub-rows built
                    // above.
                    detailViewList.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            packageData.packageName,
                            subDetailList
                        )
                    )
                }
            }
            return detailViewList
        }


    }
}
