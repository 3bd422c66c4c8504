/*
 * Turns a shortcut configuration's JSON "details" array into rows for an expandable detail list.
 * The entry point, parseConfigDetailsJSON, first fills a fresh instance's private shortcutDataList
 * with one ShortcutModel per array entry, in array order. The private getDetailViewListItems then
 * reads that list and flattens it into a title header plus one group per shortcut. Create actions
 * carry the full set of shortcut fields. Every other action carries only its action, name and
 * location. Parse errors are logged rather than thrown, so callers always get a model, possibly
 * with no items.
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
import java.util.ArrayList

import org.json.JSONObject

class ShortcutConfigModel : Serializable {

    /**
     * Only the companion's parser fills this list, and the renderer reads it afterwards; the list
     * keeps the JSON array's order and does not remove duplicates.
     */
    private val shortcutDataList: ArrayList<ShortcutModel> = ArrayList()

    companion object {
        // @JvmStatic lets Java call this as a plain static method. If "details" is missing,
        // getJSONArray throws, the catch logs it, and the returned model has an empty item list
        // with no header.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources,configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val shortcutConfigData = ShortcutConfigModel()
            try {
                val detailArray = configDetailsJSON.getJSONArray("details")
                for (key in 0 until detailArray.length()) {
                    // The fields shared by every action are read inside with() and unpacked from a
                    // Triple; absent keys fall back to "-".
                    val (action, name, locationValue) = with(detailArray.getJSONObject(key)) {
                        // The action depends on both the "operation" and "type" strings, so one
                        // operation can map to either a general or an internet create action.
                        val configAction = ConfigDetailEnums.ShortcutAction.setShortcutAction(
                            optString("operation", "-"), optString("type", "-")
                        )
                        val configName = optString("shortcutName", "-")
                        val configLocation = ConfigDetailEnums.ShortcutLocationOption.setShortcutLocationOption(optString("shortcutLocation", "-"))
                        // Only a custom location shows its literal path, or "--" if the path is
                        // absent; every other option is shown through its string resource id in
                        // value.
                        val location = if (configLocation == ConfigDetailEnums.ShortcutLocationOption.CUSTOM_LOCATION) {
                            optString("customLocationPath", "--")
                        } else res.getString(configLocation.value)
                        Triple(configAction, configName, location)
                    }
                    when (action) {
                        ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT,
                        ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT -> {
                            // The else branch is there only because a when used as an expression
                            // over two of the enum's cases is not exhaustive; the outer when
                            // already limits action to these two.
                            val target: String = when (action) {
                                ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT -> detailArray.getJSONObject(key).optString("targetApp", "--")
                                ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT -> detailArray.getJSONObject(key).optString("targetUrl", "--")
                                else -> "--"
                            }
                            // Trimming makes whitespace-only values empty, so the renderer skips
                            // their rows; for example, "  " for arguments gives no arguments row.
                            val targetArgs = detailArray.getJSONObject(key).optString("arguments", "").trim()
                            val startInFolder = detailArray.getJSONObject(key).optString("startInFolder", "").trim()
                            val comment = detailArray.getJSONObject(key).optString("comments", "").trim()
                            // An empty string means no iconFile key and hides the icon row. A
                            // present iconFile without fileName shows "--". If iconFile is not a
                            // JSON object, getJSONObject throws and parsing stops at this entry.
                            val iconName =
                                if (detailArray.getJSONObject(key).has("iconFile"))
                                    detailArray.getJSONObject(key).getJSONObject("iconFile").optString("fileName", "--")
                                else ""
                            // A missing runWindow passes "" to setRunWindowOption; a run-window
                            // row appears later only if the result is not DEFAULT.
                            val runWindow = ConfigDetailEnums.ShortcutRunWindowOption
                                .setRunWindowOption(detailArray.getJSONObject(key).optString("runWindow", ""))
                            val overWrite = detailArray.getJSONObject(key).optBoolean("overwrite", false)
                            val runAsAdmin = detailArray.getJSONObject(key).optBoolean("runasAdmin", false)
                            shortcutConfigData.shortcutDataList.add(
                                ShortcutModel(
                                    action,
                                    name,
                                    locationValue,
                                    target,
                                    targetArgs,
                                    startInFolder,
                                    comment,
                                    iconName,
                                    runWindow,
                                    overWrite,
                                    runAsAdmin
                                )
                            )
                        }
                        else -> {
                            // Actions that do not create a shortcut keep only action, name and
                            // location; the other fields take ShortcutModel's defaults, so the
                            // renderer adds no more rows for them.
                            shortcutConfigData.shortcutDataList.add(
                                ShortcutModel(
                                    action,
                                    name,
                                    locationValue
                                )
                            )
                        }
                    }
                }
            } catch(e: Exception) {
                Log.d("Err-ShortcutConfigModel", e.toString())
            }
            val detailViewListItems = getDetailViewListItems(res, shortcutConfigData)

            return ConfigSpecificDetailModel(detailViewListItems)
        }

        // Returns an empty list when no shortcut was parsed. Otherwise it returns a header item
        // that puts the title in the second argument with the last flag true, then one group per
        // shortcut named after it. Each row passes the shown value first and the localized label
        // second, with the last flag false.
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, shortcutConfigData: ShortcutConfigModel) : ArrayList<ConfigDetailsExpListViewModel>{
            val detailViewListItems: ArrayList<ConfigDetailsExpListViewModel> = ArrayList()
            if (shortcutConfigData.shortcutDataList.isNotEmpty()) {
                detailViewListItems.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "", res.getString(R.string.dc_mobileapp_config_shortcut_title), "", true)
                    )
                )
                for (shortcutItemData in shortcutConfigData.shortcutDataList) {
                    val viewListItemData: ArrayList<DetailViewListItem> = ArrayList()
                    with(viewListItemData) {
                        // Action and location rows are added for every shortcut, so a non-create
                        // entry always shows exactly these two rows.
                        add(
                            DetailViewListItem(
                                res.getString(shortcutItemData.action.value),
                                res.getString(R.string.dc_mobileapp_config_action_key), "", false)
                        )
                        add(
                            DetailViewListItem(
                                shortcutItemData.location,
                                res.getString(R.string.dc_mobileapp_common_location),"", false
                            )
                        )
                        // Target is shown for both create actions. Arguments, start folder and
                        // comment are shown only for general shortcuts, and only when non-empty.
                        // The icon is shown for either create action when it has a name.
                        if((shortcutItemData.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT) ||
                            (shortcutItemData.action == ConfigDetailEnums.ShortcutAction.CREATE_INTERNET_SHORTCUT)
                        ){
                            add(
                                DetailViewListItem(
                                    shortcutItemData.target, res.getString(R.string.dc_mobileapp_config_shortcut_target_key), "", false)
                            )
                            if(shortcutItemData.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT) {
                                if(shortcutItemData.targetArgs.isNotEmpty()){
                                    add(DetailViewListItem(shortcutItemData.targetArgs, res.getString(R.string.dc_mobileapp_config_shortcut_arg_key),"", false))
                                }
                                if(shortcutItemData.startInFolder.isNotEmpty()){
                                    add(DetailViewListItem(shortcutItemData.startInFolder, res.getString(R.string.dc_mobileapp_config_shortcut_startFolder_key),"", false))
                                }
                                if(shortcutItemData.comment.isNotEmpty()){
                                    add(DetailViewListItem(shortcutItemData.comment, res.getString(R.string.dc_mobileapp_config_shortcut_comment_key),"", false))
                                }
                            }
                            if(shortcutItemData.iconName.isNotEmpty()){
                                add(DetailViewListItem(shortcutItemData.iconName, res.getString(R.string.dc_mobileapp_config_shortcut_icon_key),"", false))
                            }
                            // Run window appears only for general shortcuts whose option differs
                            // from DEFAULT.
                            if((shortcutItemData.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT)
                                && (shortcutItemData.runWindow != ConfigDetailEnums.ShortcutRunWindowOption.DEFAULT)){
                                add(
                                    DetailViewListItem(
                                        res.getString(shortcutItemData.runWindow.value),
                                        res.getString(R.string.dc_mobileapp_config_shortcut_runWindow_key),"", false
                                    )
                                )
                            }
                            // Flag rows appear only when the flag is true. Overwrite can apply to
                            // either create action, but run-as-admin applies only to general
                            // shortcuts. For example, an internet shortcut with overwrite set and
                            // no icon gets four rows: action, location, target and overwrite.
                            if(shortcutItemData.overWrite){
                                add(
                                    DetailViewListItem("Enabled",
                                        res.getString(R.string.dc_mobileapp_config_shortcut_overWrite_key),"", false))
                            }
                            if(shortcutItemData.action == ConfigDetailEnums.ShortcutAction.CREATE_GENERAL_SHORTCUT
                                && shortcutItemData.runasAdmin){
                                add(
                                    DetailViewListItem("Enabled",
                                        res.getString(R.string.dc_mobileapp_config_shortcut_runAsAdmin_key),"", false))
                            }
                        }
                    }
                    // Each shortcut's rows become one expandable group, added after the header in
                    // the list's order.
                    detailViewListItems.add(
                        ConfigDetailsExpListViewModel(true,false, shortcutItemData.name, viewListItemData)
                    )
                }
            }
            return detailViewListItems
        }
    }

}
