/*
 * Turns the "details" array of a web shortcut configuration JSON into rows for an expandable
 * detail list. parseConfigDetailsJSON reads each entry's operation, label and URL, plus the icon
 * file name for add operations only, into a WebShortcutsModel held in a new
 * WebShortcutsConfigModel. getDetailViewListItems then emits a title row and, for each entry,
 * either a flat operation row set off by blank separators (remove-all entries) or an expandable
 * group headed by the label. The rows are wrapped in a ConfigSpecificDetailModel; failures are
 * logged, and entries read before them are still shown.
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
import org.json.JSONObject

/**
 * Instances carry parsed entries from parseConfigDetailsJSON into getDetailViewListItems.
 */
class WebShortcutsConfigModel : Serializable {

    /**
     * Order follows the JSON array and drives both display order and the first and last index
     * checks that place separators.
     */
    private var webShortcutsDataList = ArrayList<WebShortcutsModel>()

    companion object {

        @JvmStatic
        fun parseConfigDetailsJSON(
            res: Resources,
            configDetailsJSON: JSONObject
        ): ConfigSpecificDetailModel {
            val parsedWebShortcutDataModel = WebShortcutsConfigModel()
            try {
                // A missing or non-array "details" throws here; the catch leaves the list empty
                // and the result has no rows.
                val configDetailsArray = configDetailsJSON.getJSONArray("details")
                if (configDetailsArray.length() > 0) {
                    for (iterator in 0 until configDetailsArray.length()) {
                        val configDetailsObject = configDetailsArray.getJSONObject(iterator)

                        // This payload keys the operation as "operation", whereas the network
                        // share payload uses "operationType"; when the key is absent, "-" goes to
                        // setOperation.
                        val operation = ConfigDetailEnums.AddRemoveOperation.setOperation(
                            configDetailsObject.optString(
                                "operation",
                                "-"
                            )
                        )
                        // Label and URL are read for every operation and default to "-"; only ADD
                        // entries later display the URL.
                        val webclipLabel = configDetailsObject.optString("webclipLabel", "-")
                        val url = configDetailsObject.optString("url", "-")
                        // Stays "--" for every operation other than ADD, and for ADD entries
                        // without an "iconFile" key.
                        var iconFileName = "--"
                        if (operation == ConfigDetailEnums.AddRemoveOperation.ADD) {
                            if (configDetailsObject.has("iconFile")) {
                                // "iconFile" must be a nested object: {"iconFile": {"fileName":
                                // "logo.png"}} gives "logo.png", while a value of another JSON
                                // type makes getJSONObject throw and stops parsing at this entry.
                                iconFileName = configDetailsObject.getJSONObject("iconFile")
                                    .optString("fileName", "-")
                            }
                        }

                        // One model is added for each element read without an exception, so list
                        // indexes match array indexes up to the first failure.
                        parsedWebShortcutDataModel.webShortcutsDataList.add(
                            WebShortcutsModel(
                                operation,
                                webclipLabel,
                                url,
                                iconFileName
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the loop; entries already added are kept and still rendered
                // by the call below.
                Log.d("Error-WebShortcutsModel", e.toString())
            }

            return ConfigSpecificDetailModel(
                getDetailViewListItems(res, parsedWebShortcutDataModel)
            )
        }

        // Builds the flat row list from the parsed entries in their original order; an empty list
        // yields no rows, not even the title.
        @JvmStatic
        private fun getDetailViewListItems(
            res: Resources,
            webShortcutsConfigData: WebShortcutsConfigModel
        ): ArrayList<ConfigDetailsExpListViewModel> {
            val list = arrayListOf<ConfigDetailsExpListViewModel>()
            if (webShortcutsConfigData.webShortcutsDataList.isNotEmpty()) {
                // Title row, in the same four-argument shape as the blank separators below.
                list.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "", res.getString(R.string.dc_mobileapp_config_webShortcuts_title), "", true
                        )
                    )
                )

                for (i in 0 until webShortcutsConfigData.webShortcutsDataList.size) {
                    val webShortcutObject = webShortcutsConfigData.webShortcutsDataList[i]

                    // Remove-all entries get one flat operation row rather than a group.
                    if (webShortcutObject.operation == ConfigDetailEnums.AddRemoveOperation.REMOVE_ALL) {
                        // Blank separators go before it unless it is first and after it unless it
                        // is last; a lone [REMOVE_ALL] gives just the title and the operation row.
                        if (i != 0) {
                            list.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                        // operation.value is passed to getString, so each operation, DEFAULT
                        // included, needs a string resource id there.
                        list.add(
                            ConfigDetailsExpListViewModel(
                                DetailViewListItem(
                                    res.getString(webShortcutObject.operation.value),
                                    res.getString(R.string.dc_mobileapp_config_operation_key),
                                    "",
                                    false
                                )
                            )
                        )
                        if (i != webShortcutsConfigData.webShortcutsDataList.lastIndex) {
                            list.add(
                                ConfigDetailsExpListViewModel(
                                    DetailViewListItem("", "", "", true)
                                )
                            )
                        }
                    } else {
                        // Every entry that is not remove-all starts its group children with the
                        // operation row.
                        val itemList = arrayListOf<DetailViewListItem>()
                        itemList.add(
                            DetailViewListItem(
                                res.getString(webShortcutObject.operation.value),
                                res.getString(R.string.dc_mobileapp_config_operation_key),
                                "",
                                false
                            )
                        )
                        // URL and icon rows appear only for ADD, so an entry with any other
                        // operation shows a group whose only child is the operation row.
                        if (webShortcutObject.operation == ConfigDetailEnums.AddRemoveOperation.ADD) {
                            itemList.add(
                                DetailViewListItem(
                                    webShortcutObject.webShortcutUrl,
                                    res.getString(R.string.dc_mobileapp_config_webShortcuts_url_key),
                                    "",
                                    false
                                )
                            )
                            itemList.add(
                                DetailViewListItem(
                                    webShortcutObject.iconFileName,
                                    res.getString(R.string.dc_mobileapp_config_webShortcuts_icon_key),
                                    "",
                                    false
                                )
                            )
                        }
                        // Group titled by the webclip label, which is "-" when the JSON had none.
                        list.add(
                            ConfigDetailsExpListViewModel(
                                true,
                                false,
                                webShortcutObject.webShortcutLabel,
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
