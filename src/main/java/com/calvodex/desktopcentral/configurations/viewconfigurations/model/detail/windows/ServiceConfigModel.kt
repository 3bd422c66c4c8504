/*
 * Turns the "details" array of a service configuration into an expandable detail list with one
 * group per service. parseConfigDetailsJSON builds a ServiceModel from each element's action,
 * serviceName, displayName and serviceType fields and appends it to the model's list.
 * getDetailViewListItems then emits a Services title and, for every stored service, a group headed
 * by its serviceName with rows for action, display name and startup type.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class ServiceConfigModel : Serializable {

    private var servicesDataList = ArrayList<ServiceModel>()

    companion object{
        // Each missing field falls back to "-". A missing "details" array or a non-object element
        // is caught and logged, and the services added before the failure are kept.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val serviceData = ServiceConfigModel()
            try {
                val detailsJSONArray = configDetailsJSON.getJSONArray("details")
                for (i in 0 until detailsJSONArray.length()) {
                    val serviceDetailsJSON = detailsJSONArray.getJSONObject(i)
                    // The JSON key "serviceType" feeds the startup type; there is no separate type
                    // field.
                    val serviceModel = ServiceModel(
                        ConfigDetailEnums.ServiceAction.setServiceAction(serviceDetailsJSON.optString("action", "-")),
                        serviceDetailsJSON.optString("serviceName", "-"),
                        serviceDetailsJSON.optString("displayName", "-"),
                        ConfigDetailEnums.ServiceStartUpType.setServiceStartUpType(serviceDetailsJSON.optString("serviceType", "-"))
                    )
                    serviceData.servicesDataList.add(serviceModel)
                }
            } catch (e: Exception) {
                Log.d("Err-ServiceConfigModel",e.toString())
            }

            // Called outside the try, so a resource lookup failure while building rows reaches the
            // caller.
            val detailViewListItem = getDetailViewListItems(res,serviceData)
            return ConfigSpecificDetailModel(detailViewListItem)
        }

        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            serviceConfigData: ServiceConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val resultList = ArrayList<ConfigDetailsExpListViewModel>()
            // Unlike the security-policy builder, this one adds the title only when at least one
            // service was parsed, so an empty or failed parse returns an empty list. With two
            // services the result holds three entries: the title and one group each.
            if (serviceConfigData.servicesDataList.isNotEmpty()) {

                // Title:Services
                resultList.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_service_title),
                            "",
                            true
                        )
                    )
                )

                // Services
                for (i in serviceConfigData.servicesDataList) {
                    // Every group holds exactly three rows in a fixed order. serviceName serves as
                    // the group heading, not as a row.
                    val innerList = ArrayList<DetailViewListItem>()
                    innerList.add(
                        DetailViewListItem(
                            res.getString(i.serviceAction.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )
                    innerList.add(
                        DetailViewListItem(
                            i.displayName,
                            res.getString(R.string.dc_mobileapp_config_service_dpName_key),
                            "",
                            false
                        )
                    )
                    innerList.add(
                        DetailViewListItem(
                            res.getString(i.startUpType.value),
                            res.getString(R.string.dc_mobileapp_config_service_startUpType_key),
                            "",
                            false
                        )
                    )
                    // Duplicate service names produce separate groups, since nothing merges
                    // entries.
                    resultList.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            i.serviceName,
                            innerList
                        )
                    )
                }

            }
            return resultList
        }
    }

}
