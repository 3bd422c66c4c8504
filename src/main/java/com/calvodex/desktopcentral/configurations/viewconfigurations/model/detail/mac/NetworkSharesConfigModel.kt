/*
 * Turns the "details" array of a network share configuration JSON into rows for an expandable
 * detail list. parseConfigDetailsJSON reads each entry into a NetworkShareModel, splitting its URL
 * into protocol, host and volume, and collects the models in the private list of a new
 * NetworkSharesConfigModel. It then hands that instance to getDetailViewListItems, which emits a
 * title row and, for each entry, either a flat operation row set off by blank separators
 * (remove-all entries) or an expandable group headed by the host name. The rows are wrapped in a
 * ConfigSpecificDetailModel, and entries parsed before any failure are still shown.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import android.content.res.Resources
import android.util.Log
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R
import java.io.Serializable
import java.util.Locale
import org.json.JSONObject

/**
 * Instances are built by parseConfigDetailsJSON to carry parsed entries into
 * getDetailViewListItems.
 */
class NetworkSharesConfigModel : Serializable {

    /**
     * Kept in the order of the JSON array, which fixes both display order and the first and last
     * index checks that decide where separators go.
     */
    private var networkSharesDataList = ArrayList<NetworkShareModel>()

    companion object {

        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {
            val parsedNetworkShareDataModel = NetworkSharesConfigModel()
            try {
                // getJSONArray throws when "details" is missing or not an array; the catch below
                // then leaves the list empty, so the result has no rows at all.
                val configDetailsArray = configDetailsJSON.getJSONArray("details")
                if (configDetailsArray.length() > 0) {
                    for (iterator in 0 until configDetailsArray.length()) {
                        val configDetailsObject = configDetailsArray.getJSONObject(iterator)

                        // This payload names the field "operationType", unlike the web shortcut
                        // payload, which uses "operation"; a missing key passes "-" to
                        // setOperation.
                        val operation = ConfigDetailEnums.AddRemoveOperation.setOperation(
                            configDetailsObject.optString(
                                "operationType",
                                "-"
                            )
                        )
                        // Placeholders kept for remove-all entries and for URLs that are empty or
                        // shorter than three characters.
                        var hostName = "--"
                        var protocol = "--"
                        var volume = "--"
                        // split the url to get protocol, hostName, volume
                        val networkShareUrl = configDetailsObject.optString("url", "")
                        // Remove-all entries carry no share, so their URL is ignored and the
                        // placeholders remain.
                        if (operation != ConfigDetailEnums.AddRemoveOperation.REMOVE_ALL) {
                            if (networkShareUrl.isNotEmpty() && networkShareUrl.length >= 3) {
                                protocol = networkShareUrl.substring(0, 3).uppercase(Locale.getDefault())
                                val list = networkShareUrl.split("/")
                                hostName = list[2]
                                volume = list[3]
                            }
                        }

                        // Each element read without an exception adds one model, so list positions
                        // match array positions up to the first failure.
                        parsedNetworkShareDataModel.networkSharesDataList.add(
                            NetworkShareModel(
                                operation,
                                hostName,
                                protocol,
                                volume
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception, such as a URL with fewer than four slash-separated parts, ends
                // the loop; models already added are kept and still rendered.
                Log.d("Err-NetworkSharesModel", e.toString())
            }

            // Rows are built even after a failure, so the caller receives a partial list rather
            // than an error.
            return ConfigSpecificDetailModel(
                getDetailViewListItems(res, parsedNetworkShareDataModel)
            )
        }

        // Builds the flat list of ConfigDetailsExpListViewModel rows from the parsed entries in
        // their original order.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            networkSharesConfigData: NetworkSharesConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val list = arrayListOf<ConfigDetailsExpListViewModel>()
            // An empty entry list yields an empty result with no title row.
            if (networkSharesConfigData.networkSharesDataList.isNotEmpty()) {
                // Title row, built in the same four-argument form as the blank separator rows
                // below, with true as the last argument.
                list.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "", res.getString(R.string.dc_mobileapp_config_netShare_title), "", true
                        )
                    )
                )

                for (i in 0 until networkSharesConfigData.networkSharesDataList.size) {
                    val networkShareObject = networkSharesConfigData.networkSharesDataList[i]

                    // Remove-all entries become a single flat row showing the operation label
                    // instead of an expandable group.
                    if (networkShareObject.operation == ConfigDetailEnums.AddRemoveOperation.REMOVE_ALL) {
                        // Blank row before the remove-all row unless it is the first entry, and
                        // after it unless it is the last; for [ADD, REMOVE_ALL, ADD] the output is
                        // title, group, blank, remove-all row, blank, group.
                        if (i != 0) {
                            list.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                        // operation.value is passed to getString, so every operation, DEFAULT
                        // included, needs a string resource id there.
                        list.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    res.getString(networkShareObject.operation.value),
                                    res.getString(R.string.dc_mobileapp_config_operation_key),
                                    "",
                                    false
                                )
                            )
                        )
                        if (i != networkSharesConfigData.networkSharesDataList.lastIndex) {
                            list.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                    } else {
                        // Child rows under the group: operation, protocol and volume, in that
                        // order.
                        val itemList = arrayListOf<DetailViewListItem>()
                        itemList.add(
                            DetailViewListItem(
                                res.getString(networkShareObject.operation.value),
                                res.getString(R.string.dc_mobileapp_config_operation_key),
                                "",
                                false
                            )
                        )
                        itemList.add(
                            DetailViewListItem(
                                networkShareObject.protocol,
                                res.getString(R.string.dc_mobileapp_config_netShare_protocol_key),
                                "",
                                false
                            )
                        )
                        itemList.add(
                            DetailViewListItem(
                                networkShareObject.volume,
                                res.getString(R.string.dc_mobileapp_config_netShare_volume_key),
                                "",
                                false
                            )
                        )

                        // Expandable group titled by the host name, which reads "--" when the URL
                        // was empty or shorter than three characters.
                        list.add(
                            ConfigDetailsExpListViewModel(
                                true,
                                false,
                                networkShareObject.hostName,
                                itemList
                            )
                        )
                    }
                }
            }
            return list
        }
    }
}
