/*
 * Turns a Wi-Fi configuration JSON payload into rows for an expandable detail list.
 * parseConfigDetailsJSON is the only public entry point. It fills a fresh WifiConfigModel with the
 * enable/disable state and one WirelessAdaptorModel per profile action. It then hands that model
 * to getDetailViewListItems, which maps it to ConfigDetailsExpListViewModel rows whose labels come
 * from Android string resources. Each call builds and reads its own model, so no state is shared
 * between calls.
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

import org.json.JSONObject

/**
 * Holds the parse result; its fields are private and are read only by the companion methods below.
 */
class WifiConfigModel : Serializable {

    /**
     * Each element of the details array overwrites this, so the last entry's wirelessAction
     * decides what is shown; DEFAULT yields no rows at all.
     */
    private var isEnabled: ConfigDetailEnums.WifiEnableOrDisable = ConfigDetailEnums.WifiEnableOrDisable.DEFAULT
    /**
     * Collects actions from every ENABLE entry of details, in JSON order, which is also the order
     * they are displayed in.
     */
    private var wifiList: ArrayList<WirelessAdaptorModel> = ArrayList()

    companion object {

        // Any JSON error, such as a missing details array or a non-object element, is logged and
        // swallowed. Rows are still built from whatever was parsed before the failure, so a
        // failure midway gives a partial list. A failure at the very start leaves the model at
        // DEFAULT, which renders as an empty list.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val configInfo = WifiConfigModel()
            try {
                val detailsArray = configDetailsJSON.getJSONArray("details")
                val detailsArrayLength = detailsArray.length()
                if (detailsArrayLength > 0) {
                    for (i in 0 until detailsArrayLength) {
                        val eachObj = detailsArray.getJSONObject(i)

                        // isWifiEnabled
                        configInfo.isEnabled = ConfigDetailEnums.WifiEnableOrDisable.setEnableOrDisable(eachObj.optString("wirelessAction", "-"))

                        // Profiles are read only when this entry enables Wi-Fi; a later DISABLE
                        // entry still leaves earlier parsed profiles in wifiList, though the
                        // builder then ignores them.
                        if (configInfo.isEnabled == ConfigDetailEnums.WifiEnableOrDisable.ENABLE && eachObj.has("wifiProfiles")) {
                            val wifiProfilesArray = eachObj.getJSONArray("wifiProfiles")
                            val wifiProfilesArrayLength = wifiProfilesArray.length()
                            if (wifiProfilesArrayLength > 0) {
                                for (j in 0 until wifiProfilesArrayLength) {
                                    val profileObj = wifiProfilesArray.getJSONObject(j)

                                    // Missing string fields here and below fall back to "-", so
                                    // absent values show as a dash in the list.
                                    val operation = ConfigDetailEnums.WifiOperation.setWifiOperation(profileObj.optString("wirelessSettingAction", "-"))

                                    // DELETE_ALL keeps only its operation, and DEFAULT entries are
                                    // dropped entirely.
                                    if (operation == ConfigDetailEnums.WifiOperation.DELETE_ALL || operation == ConfigDetailEnums.WifiOperation.DEFAULT) {
                                        if (operation != ConfigDetailEnums.WifiOperation.DEFAULT) {
                                            val wirelessAdaptorModel = WirelessAdaptorModel(operation)
                                            configInfo.wifiList.add(wirelessAdaptorModel)
                                        }
                                    } else {
                                        val profileName = profileObj.optString("wifiProfileName", "-")
                                        // DELETE needs only the profile name; the security and
                                        // option fields keep the constructor defaults.
                                        if (operation == ConfigDetailEnums.WifiOperation.DELETE) {
                                            val wirelessAdaptorModel = WirelessAdaptorModel(operation, profileName)
                                            configInfo.wifiList.add(wirelessAdaptorModel)
                                        } else {
                                            // New | Modify | Import
                                            val securityType = profileObj.optString("securityType", "-")
                                            val encryptionType = profileObj.optString("encryptionType", "-")
                                            // Missing flags read as false before being converted
                                            // to the yes/no option.
                                            val autoConnect = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profileObj.optBoolean("autoConnect", false))
                                            val connectHidden = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profileObj.optBoolean("connectHidden", false))
                                            val overwrite = ConfigDetailEnums.YesOrNoOption.setYesOrNoOption(profileObj.optBoolean("overwrite", false))

                                            val wirelessAdaptorModel = WirelessAdaptorModel(operation, profileName, securityType, encryptionType, autoConnect, connectHidden, overwrite)
                                            configInfo.wifiList.add(wirelessAdaptorModel)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("Error-WifiConfigModel", e.toString())
            }
            return ConfigSpecificDetailModel(getDetailViewListItems(res, configInfo))
        }

        // Returns an empty list when the state is DEFAULT, or when Wi-Fi is enabled but no profile
        // action was parsed, since both fall to the else branch.
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, wifiConfigData: WifiConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailViewList = ArrayList<ConfigDetailsExpListViewModel>()

            when {
                wifiConfigData.isEnabled == ConfigDetailEnums.WifiEnableOrDisable.DISABLE -> {
                    // The disabled state shows just the title row and a status row; any parsed
                    // profiles are not shown.
                    detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_wifi_title), "", true)))

                    //Wifi Enable/Disable Status
                    detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(res.getString(wifiConfigData.isEnabled.value), res.getString(R.string.dc_mobileapp_config_wifi_adaptor_key), "", false)))
                }
                wifiConfigData.isEnabled == ConfigDetailEnums.WifiEnableOrDisable.ENABLE && wifiConfigData.wifiList.isNotEmpty() -> {

                    detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem("", res.getString(R.string.dc_mobileapp_config_wifi_title), "", true)))

                    val wifiListSize = wifiConfigData.wifiList.size
                    if (wifiListSize > 0) {
                        wifiConfigData.wifiList.forEachIndexed { index, wifiConfig ->
                            if (wifiConfig.operation == ConfigDetailEnums.WifiOperation.DELETE_ALL) {
                                // Blank rows, built like the title row but with empty text, set
                                // each DELETE_ALL row apart from its neighbours, with none before
                                // the first entry or after the last. For [DELETE, DELETE_ALL, NEW]
                                // this yields: DELETE group, blank, DELETE_ALL row, blank, NEW
                                // group.
                                if (index != 0) {
                                    detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
                                }
                                detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem(res.getString(wifiConfig.operation.value), res.getString(R.string.dc_mobileapp_config_operation_key), "", false)))
                                if (index != wifiConfigData.wifiList.lastIndex) {
                                    detailViewList.add(ConfigDetailsExpListViewModel(DetailViewListItem("", "", "", true)))
                                }
                            } else {

                                if (wifiConfig.operation != ConfigDetailEnums.WifiOperation.DEFAULT) {

                                    // Every other action becomes an expandable group titled by its
                                    // profile name, with child rows chosen by operation.
                                    val eachDetailList = ArrayList<DetailViewListItem>()
                                    //Wifi operation
                                    eachDetailList.add(DetailViewListItem(res.getString(wifiConfig.operation.value), res.getString(R.string.dc_mobileapp_config_operation_key), "", false))

                                    // DELETE groups hold only the operation row.
                                    if (wifiConfig.operation != ConfigDetailEnums.WifiOperation.DELETE) {
                                        // IMPORT skips security and encryption; every other
                                        // non-DELETE operation shows both.
                                        if (wifiConfig.operation != ConfigDetailEnums.WifiOperation.IMPORT) {

                                            //Wifi securityType
                                            eachDetailList.add(DetailViewListItem(wifiConfig.securityType, res.getString(R.string.dc_mobileapp_config_wifi_secType_key), "", false))

                                            //Wifi encryptionType
                                            eachDetailList.add(DetailViewListItem(wifiConfig.encryptionType, res.getString(R.string.dc_mobileapp_config_wifi_encType_key), "", false))
                                        }

                                        // MODIFY therefore gets security, encryption, auto-connect
                                        // and hidden-network rows, but no overwrite row.
                                        if (wifiConfig.operation == ConfigDetailEnums.WifiOperation.NEW || wifiConfig.operation == ConfigDetailEnums.WifiOperation.MODIFY) {
                                            //Wifi Auto Connect
                                            eachDetailList.add(DetailViewListItem(res.getString(wifiConfig.autoConnect.value), res.getString(R.string.dc_mobileapp_config_wifi_autoConnect_key), "", false))

                                            //Wifi Connect Hidden
                                            eachDetailList.add(DetailViewListItem(res.getString(wifiConfig.connectHidden.value), res.getString(R.string.dc_mobileapp_config_wifi_connectHidden_key), "", false))
                                        }

                                        // NEW is the only operation that gets every row; IMPORT
                                        // ends up with just the operation and overwrite rows.
                                        if (wifiConfig.operation == ConfigDetailEnums.WifiOperation.NEW || wifiConfig.operation == ConfigDetailEnums.WifiOperation.IMPORT) {
                                            //Wifi Overwrite
                                            eachDetailList.add(DetailViewListItem(res.getString(wifiConfig.overwrite.value), res.getString(R.string.dc_mobileapp_config_wifi_overWrite_key), "", false))
                                        }
                                    }

                                    detailViewList.add(ConfigDetailsExpListViewModel(true, false, wifiConfig.profileName, eachDetailList))
                                }
                            }
                        }
                    }
                }
                else -> {}
            }

            return detailViewList
        }
    }
}
