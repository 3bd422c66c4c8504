/*
 * Reads a patch configuration's TableModel JSON into PatchModel rows, then flattens those rows and
 * the shared ConfigDetailModel fields into an ordered list of ConfigDetailsExpListViewModel
 * entries for an expandable detail view. parseConfigDetailsJSON finds each field by looking up its
 * column name in the header array, not by a fixed position. It then hands the collected
 * PatchConfigModel to getDetailViewListItems, which builds the deployment, scheduler and patch
 * sections. A parse failure is logged, and the view list is still built from whatever patches were
 * read.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchApprovalStatus
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchRebootStatus
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchSeverityType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Serializable holder for the patches parsed from one configuration's table rows.
 */
class PatchConfigModel : Serializable {

    /**
     * Filled in table row order by parseConfigDetailsJSON, then read by getDetailViewListItems to
     * create one expandable group per patch.
     */
    var patchesDataList = ArrayList<PatchModel>()

    companion object {

        // Always returns a ConfigSpecificDetailModel, even when the JSON is malformed, because the
        // try block only limits how many patches get collected. Deployment and scheduler values
        // come from configDetailData, not from this JSON.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject, configDetailData: ConfigDetailModel): ConfigSpecificDetailModel {

            val patchData = PatchConfigModel()

            try {
                // A missing TableModel, tableModelRows or columnNames key throws here, leaving
                // patchesDataList empty.
                val tableModel = configDetailsJSON.getJSONObject("TableModel")
                val tableModelRows = tableModel.getJSONArray("tableModelRows")
                val columnNames = tableModel.getJSONArray("columnNames")

                // Column names are copied into a list so that indexOf can map each field name to
                // its position within every row array.
                val headerRows = ArrayList<String>()

                for (i in 0 until columnNames.length()) {
                    headerRows.add(columnNames.optString(i))
                }

                // Each row is a JSON array whose positions line up with columnNames. If one row is
                // not an array, parsing stops there, and the rows before it are kept.
                for (i in 0 until tableModelRows.length()) {
                    val patchRowData = tableModelRows.getJSONArray(i)

                    // When a column is absent, indexOf returns -1 and optString(-1, "-") returns
                    // the fallback. A table without Patch.PATCHID therefore gives every patch the
                    // ID "-".
                    val patchIdIndex = headerRows.indexOf("Patch.PATCHID")
                    val patchId = patchRowData.optString(patchIdIndex, "-")

                    val patchNameIndex = headerRows.indexOf("Patch.PATCHNAME")
                    val patchName = patchRowData.optString(patchNameIndex, "-")

                    val bulletinIdIndex = headerRows.indexOf("Patch.BULLETINID")
                    val bulletinId = patchRowData.optString(bulletinIdIndex, "-")

                    val patchDescRowNameIndex = headerRows.indexOf("PatchDetails.DESCRIPTION")
                    val patchDescription = patchRowData.optString(patchDescRowNameIndex, "-")

                    val severityRowNameIndex = headerRows.indexOf("Patch.SEVERITYID")
                    val patchSeverityValue = patchRowData.optString(severityRowNameIndex, "-")
                    // The raw severity string is converted by PatchSeverityType. Its value is what
                    // the view shows later on.
                    val severity = PatchSeverityType.setSeverityType(patchSeverityValue)

                    val approvalStatusRowNameIndex = headerRows.indexOf("ConfigStatusDefn.LABEL")
                    // Unlike the other fields, this one has no "-" fallback, so a missing column
                    // passes an empty string to setApprovalStatus.
                    val patchApprovalStatusValue = patchRowData.optString(approvalStatusRowNameIndex)
                    val approveStatus = PatchApprovalStatus.setApprovalStatus(patchApprovalStatusValue)

                    val patchTypeIndex = headerRows.indexOf("UpdateDefinition.UPDATENAME")
                    val patchType = patchRowData.optString(patchTypeIndex, "-")

                    val patchRebootRowNameIndex = headerRows.indexOf("Patch.NOREBOOT")
                    val patchRebootValue = patchRowData.optString(patchRebootRowNameIndex, "-")
                    // The NOREBOOT column value is converted into a PatchRebootStatus, whose value
                    // appears later as the reboot row.
                    val reboot = PatchRebootStatus.setRebootStatus(patchRebootValue)

                    // Arguments follow PatchModel's constructor order exactly. Swapping two of the
                    // String fields would compile but show them under the wrong labels.
                    patchData.patchesDataList.add(
                        PatchModel(
                            patchId,
                            patchName,
                            bulletinId,
                            patchDescription,
                            severity,
                            approveStatus,
                            patchType,
                            reboot
                        )
                    )
                }

            } catch (e: Exception) {
                // Rows parsed before the failure stay in patchesDataList and still reach the view
                // list.
                Log.d("Error-PatchConfigModel", e.toString())
            }
            // The view list is built here, outside the try block, so it is produced even after a
            // parse error.
            return ConfigSpecificDetailModel(
                getDetailViewListItems(
                    res,
                    patchData,
                    configDetailData
                )
            )
        }

        // Builds the rows in a fixed order: deployment title, policy name, scheduler title,
        // install-after, expiry, then optionally a patch title followed by one group per patch.
        // Section titles pass an empty value and true as the last argument; value rows pass false.
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, patchConfigData: PatchConfigModel, configDetailData: ConfigDetailModel): ArrayList<ConfigDetailsExpListViewModel> {

            val expListMainItemArray = ArrayList<ConfigDetailsExpListViewModel>()

            expListMainItemArray.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_deployment_title),
                        "",
                        true
                    )
                )
            )
            // The policy name is the first argument, the value slot, and the label comes second,
            // the same order used by every other value row.
            expListMainItemArray.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.deploymentPolicyName,
                        "Deployment Policy",
                        "",
                        false
                    )
                )
            )

            // Patch Scheduler data
            expListMainItemArray.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        "",
                        res.getString(R.string.dc_mobileapp_config_scheduler_title),
                        "",
                        true
                    )
                )
            )
            expListMainItemArray.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.installAfterTimeValue,
                        res.getString(R.string.dc_mobileapp_config_installAfter_key),
                        "",
                        false
                    )
                )
            )
            expListMainItemArray.add(
                ConfigDetailsExpListViewModel(
                    DetailViewListItem(
                        configDetailData.expiryTimeValue,
                        res.getString(R.string.dc_mobileapp_config_expiry_key),
                        "",
                        false
                    )
                )
            )

            // The patch title and groups are added only when at least one patch was parsed. With
            // no patches, the list ends after the expiry row with exactly five entries.
            if (patchConfigData.patchesDataList.isNotEmpty()) {

                expListMainItemArray.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_patch_title),
                            "",
                            true
                        )
                    )
                )
                // Each patch becomes one group of seven sub-rows: name, bulletin ID, description,
                // severity, approval status, type and reboot. The patch ID itself is not repeated
                // as a sub-row.
                for (patchData in patchConfigData.patchesDataList) {

                    val expListSubItemArray = ArrayList<DetailViewListItem>()
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.patchName,
                            res.getString(R.string.dc_mobileapp_config_patch_name_key),
                            "",
                            false
                        )
                    )
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.bulletinId,
                            res.getString(R.string.dc_mobileapp_config_patch_bulletinId_key),
                            "",
                            false
                        )
                    )
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.patchDescription,
                            res.getString(R.string.dc_mobileapp_config_patch_desc_key),
                            "",
                            false
                        )
                    )
                    // Enum fields contribute their value property as text, while the String fields
                    // are shown exactly as parsed.
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.severity.value,
                            res.getString(R.string.dc_mobileapp_config_patch_severity_key),
                            "",
                            false
                        )
                    )
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.approveStatus.value,
                            res.getString(R.string.dc_mobileapp_config_patch_approveStatus_key),
                            "",
                            false
                        )
                    )
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.patchType,
                            res.getString(R.string.dc_mobileapp_config_patch_type_key),
                            "",
                            false
                        )
                    )
                    expListSubItemArray.add(
                        DetailViewListItem(
                            patchData.reboot.value,
                            res.getString(R.string.dc_mobileapp_config_patch_reboot_key),
                            "",
                            false
                        )
                    )

                    // Each group is keyed by patchId and carries the seven sub-rows built above.
                    // Patches that share the "-" fallback ID get groups with the same key.
                    expListMainItemArray.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            patchData.patchId,
                            expListSubItemArray
                        )
                    )
                }
            }
            // The resulting order is the row order of the detail view, so reordering the add calls
            // reorders the screen.
            return expListMainItemArray
        }
    }
}
