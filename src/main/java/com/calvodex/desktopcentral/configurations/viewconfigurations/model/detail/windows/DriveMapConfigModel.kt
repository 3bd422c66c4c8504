/*
 * Turns a drive-mapping configuration JSON object into the row list of an expandable detail view.
 * parseConfigDetailsJSON fills a fresh DriveMapConfigModel with the disconnect and
 * continue-on-failure preferences and a DriveModel for each mapped drive. It then passes that
 * model to getDetailViewListItems, which resolves labels through Resources and wraps the rows in a
 * ConfigSpecificDetailModel. The model lives only for the length of that one call, so callers need
 * nothing but the companion entry point.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.DriveMapDisconnectDriveOption
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.DriveMapOperation
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.YesOrNoOption
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

class DriveMapConfigModel : Serializable {

    /**
     * Overwritten by every element of the details array, so when there are several elements the
     * last one's value is shown; it stays DEFAULT if parsing fails before the first assignment.
     */
    private var driveOption = DriveMapDisconnectDriveOption.DEFAULT

    /**
     * Follows the same last-element-wins rule as driveOption, and is read by
     * getDetailViewListItems as a string resource id.
     */
    private var continueOnFailure = YesOrNoOption.DEFAULT

    /**
     * Gathers drives from all details elements in input order, so two elements with two drives
     * each give four entries.
     */
    private var driveDataList = ArrayList<DriveModel>()

    companion object {

        // A missing details, preferenceDetails or driveMapDetails key, or a non-object entry,
        // throws a JSONException. That exception is caught and logged, and rendering still goes
        // ahead with whatever was added before it. For example, if the second details element has
        // no preferenceDetails, the first element's drives are kept. Missing optional fields fall
        // back to "-", so the view shows a dash instead of a blank.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val driveModel = DriveMapConfigModel()
            try {
                val detailsArray = configDetailsJSON.getJSONArray("details")
                for (detailsIndex in 0 until detailsArray.length()) {
                    val detailsJson = detailsArray.getJSONObject(detailsIndex)
                    val preferenceDetails = detailsJson.getJSONObject("preferenceDetails")
                    // Preferences are set before the drive loop, so a later failure in
                    // driveMapDetails leaves these values updated for this element.
                    driveModel.driveOption = DriveMapDisconnectDriveOption.setOption(preferenceDetails.optString("disconnectExistingDrives", "-"))
                    driveModel.continueOnFailure = YesOrNoOption.setYesOrNoOptionWithCode(preferenceDetails.optString("continueOnFailure", "-"))
                    val driveMapDetailsArray = detailsJson.getJSONArray("driveMapDetails")
                    for (driveMapIndex in 0 until driveMapDetailsArray.length()) {
                        val driveMapDetailsJson = driveMapDetailsArray.getJSONObject(driveMapIndex)
                        val operation = DriveMapOperation.setOperation(driveMapDetailsJson.optString("action", "-"))
                        val driveName = driveMapDetailsJson.optString("driveName", "-")
                        val resource = driveMapDetailsJson.optString("drivePath", "-")
                        // The boolean is stored as literal "Yes"/"No" text rather than a localized
                        // string, and it is displayed as-is later.
                        val hideFromExplorer = if (driveMapDetailsJson.optBoolean("hideFromExplorer", false)) "Yes" else "No"
                        val driveLabel = driveMapDetailsJson.optString("explorerLabel", "-")
                        driveModel.driveDataList.add(
                            DriveModel(
                                operation = operation,
                                driveName = driveName,
                                resource = resource,
                                hideFromExplorer = hideFromExplorer,
                                explorerDriveLabel = driveLabel
                            )
                        )
                    }
                }
            } catch (exception: Exception) {
                // Only a debug log is written; the caller gets no sign that parsing stopped early.
                Log.d("Error-DriveConfigModel", exception.toString())
            }
            // This runs even after an exception, so the caller always gets a model, at minimum the
            // three preference rows.
            val detailViewItems = getDetailViewListItems(res, driveModel)
            return ConfigSpecificDetailModel(detailViewItems)
        }

        // The list always starts with three rows: the preference title and the two preference
        // values. These show the enums' DEFAULT labels if nothing was parsed. A drive section
        // follows only when at least one drive exists. For example, one ADD drive named "Z:" gives
        // the three rows, the drive title, and one expandable entry labelled "Z:" with four
        // children. A drive with any other operation gets a single child.
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, driveMapConfigData: DriveMapConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailList = arrayListOf<ConfigDetailsExpListViewModel>()
            // This and the drive title below pass true as the last argument, while the value rows
            // pass false, which marks them as section titles rather than key/value pairs.
            detailList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_driveMap_pref_title),
                        "",
                        true
                    )
                )
            )
            detailList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        res.getString(driveMapConfigData.driveOption.value),
                        res.getString(R.string.dc_mobileapp_config_driveMap_actionOnDrive_key),
                        "",
                        false
                    )
                )
            )
            detailList.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        res.getString(driveMapConfigData.continueOnFailure.value),
                        res.getString(R.string.dc_mobileapp_config_driveMap_continueOnFailure_key),
                        "",
                        false
                    )
                )
            )
            // Without this check, an empty drive list would still show a drive title with nothing
            // under it.
            if (driveMapConfigData.driveDataList.isNotEmpty()) {
                detailList.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_driveMap_title),
                            "",
                            true
                        )
                    )
                )
                // Each drive becomes one expandable entry whose label is driveName (or "-" if the
                // JSON had none), holding the child rows built here.
                driveMapConfigData.driveDataList.forEach { driveMapModel ->
                    val driveMapChildList = arrayListOf<DetailViewListItem>()
                    driveMapChildList.add(
                        DetailViewListItem(
                            res.getString(driveMapModel.operation.value),
                            res.getString(R.string.dc_mobileapp_config_operation_key),
                            "",
                            false
                        )
                    )
                    // Only ADD has a target path, visibility and label to show; every other
                    // operation, DEFAULT included, lists just the operation row.
                    if (driveMapModel.operation == DriveMapOperation.ADD) {
                        driveMapChildList.add(
                            DetailViewListItem(
                                driveMapModel.resource,
                                res.getString(R.string.dc_mobileapp_config_driveMap_resource_key),
                                "",
                                false
                            )
                        )
                        driveMapChildList.add(
                            DetailViewListItem(
                                driveMapModel.hideFromExplorer,
                                res.getString(R.string.dc_mobileapp_config_driveMap_hideFromExp_key),
                                "",
                                false
                            )
                        )
                        driveMapChildList.add(
                            DetailViewListItem(
                                driveMapModel.explorerDriveLabel,
                                res.getString(R.string.dc_mobileapp_config_driveMap_driveLabel_key),
                                "",
                                false
                            )
                        )
                    }
                    detailList.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            driveMapModel.driveName,
                            driveMapChildList
                        )
                    )
                }
            }
            return detailList
        }
    }

}
