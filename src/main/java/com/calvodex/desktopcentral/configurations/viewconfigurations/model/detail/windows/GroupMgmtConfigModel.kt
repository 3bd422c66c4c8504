/*
 * Turns a group-management configuration JSON object into the row list of an expandable detail
 * view. parseConfigDetailsJSON reads each details element as one GroupModel and stores it in a
 * fresh GroupMgmtConfigModel. getDetailViewListItems then builds rows whose count depends on each
 * group's action. The result is wrapped in a ConfigSpecificDetailModel. Unlike the drive-map
 * model, there are no preference rows, so an empty or failed parse yields an empty list.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import android.content.res.Resources
import android.util.Log

import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtMemberType
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigDetailsExpListViewModel
import com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.ConfigSpecificDetailModel
import com.calvodex.remoteaccessplus.R

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

class GroupMgmtConfigModel : Serializable {

    /**
     * One entry per element of the details array, in input order; nothing is deduplicated, so
     * repeated group names show up twice.
     */
    private var groupMgmtDataList = ArrayList<GroupModel>()

    companion object {

        // A missing details array or a non-object element throws. The exception is caught and
        // logged, and the groups added before it are still rendered. Name fields for members
        // default to an empty string rather than "-", so absent members show blank.
        @JvmStatic
        fun parseConfigDetailsJSON(res: Resources, configDetailsJSON: JSONObject): ConfigSpecificDetailModel {
            val groupMgmtModel = GroupMgmtConfigModel()
            try {
                val detailsArray = configDetailsJSON.getJSONArray("details")
                for (detailsIndex in 0 until detailsArray.length()) {
                    val detailsJson = detailsArray.getJSONObject(detailsIndex)
                    val action = GroupMgmtAction.setGroupMgmtAction(detailsJson.optString("action", "-"))
                    val groupName = detailsJson.optString("groupName", "-")
                    val description = detailsJson.optString("description", "-")
                    val addMemberName = detailsJson.optString("addMember", "")
                    // The type is parsed only when a member name is present and the type key
                    // exists. For example, addMember "" with an addMemberType present still gives
                    // DEFAULT, so the type shown never belongs to a member that isn't there.
                    val addMemberType = if(addMemberName.isEmpty() || !detailsJson.has("addMemberType")) GroupMgmtMemberType.DEFAULT else GroupMgmtMemberType.setGroupMgmtMemberType(detailsJson.optString("addMemberType", "-"))
                    val removeMemberName = detailsJson.optString("removeMember", "")
                    // Uses the same rule as addMemberType, applied to the removal side.
                    val removeMemberType = if(removeMemberName.isEmpty() || !detailsJson.has("removeMemberType")) GroupMgmtMemberType.DEFAULT else GroupMgmtMemberType.setGroupMgmtMemberType(detailsJson.optString("removeMemberType", "-"))
                    val overwrite = detailsJson.optBoolean("overwrite", false)
                    groupMgmtModel.groupMgmtDataList.add(
                        GroupModel(
                            action = action,
                            groupName = groupName,
                            description = description,
                            addMemberType = addMemberType,
                            addMemberName = addMemberName,
                            removeMemberType = removeMemberType,
                            removeMemberName = removeMemberName,
                            overwrite = overwrite
                        )
                    )
                }
            } catch (exception: Exception) {
                // Only logs; parsing stops at the failing element with no further signal to the
                // caller.
                Log.d("Err-GroupMgmtModel", exception.toString())
            }
            val detailViewItems = getDetailViewListItems(res, groupMgmtModel)
            return ConfigSpecificDetailModel(detailViewItems)
        }

        // Row counts per group: ADD gives action, description, add-member type and name, then
        // overwrite (five children). MODIFY gives the same first four, then remove-member type and
        // name (six). Any other action, DEFAULT included, gives the action row alone. Each group
        // becomes one expandable entry labelled with groupName.
        @JvmStatic
        private fun getDetailViewListItems(res: Resources, groupMgmtConfigData: GroupMgmtConfigModel): ArrayList<ConfigDetailsExpListViewModel> {
            val detailList = arrayListOf<ConfigDetailsExpListViewModel>()

            // Skipping the title when there are no groups means an empty config returns an empty
            // list, not a lone heading.
            if (groupMgmtConfigData.groupMgmtDataList.isNotEmpty()) {
                detailList.add(
                    ConfigDetailsExpListViewModel(
                        DetailViewListItem(
                            "",
                            res.getString(R.string.dc_mobileapp_config_groupMgmt_title),
                            "",
                            true
                        )
                    )
                )
                groupMgmtConfigData.groupMgmtDataList.forEach { groupModel ->
                    val groupMgmtChildList = arrayListOf<DetailViewListItem>()
                    groupMgmtChildList.add(
                        DetailViewListItem(
                            res.getString(groupModel.action.value),
                            res.getString(R.string.dc_mobileapp_config_action_key),
                            "",
                            false
                        )
                    )
                    // Description and add-member rows are shared by ADD and MODIFY; the branches
                    // below add what is specific to each.
                    if (groupModel.action == GroupMgmtAction.ADD || groupModel.action == GroupMgmtAction.MODIFY) {
                        groupMgmtChildList.add(
                            DetailViewListItem(
                                groupModel.description,
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_desc_key),
                                "",
                                false
                            )
                        )
                        groupMgmtChildList.add(
                            DetailViewListItem(
                                res.getString(groupModel.addMemberType.value),
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_addMemType_key),
                                "",
                                false
                            )
                        )
                        groupMgmtChildList.add(
                            DetailViewListItem(
                                groupModel.addMemberName,
                                res.getString(R.string.dc_mobileapp_config_groupMgmt_addMemName_key),
                                "",
                                false
                            )
                        )
                        if (groupModel.action == GroupMgmtAction.ADD) {
                            // Shown as raw "true"/"false" text from toString, unlike the drive
                            // model's "Yes"/"No".
                            groupMgmtChildList.add(
                                DetailViewListItem(
                                    groupModel.overwrite.toString(),
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_overwrite_key),
                                    "",
                                    false
                                )
                            )
                        }
                        // Removal fields appear only for MODIFY, even though they are parsed for
                        // every action.
                        if (groupModel.action == GroupMgmtAction.MODIFY) {
                            groupMgmtChildList.add(
                                DetailViewListItem(
                                    res.getString(groupModel.removeMemberType.value),
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_removeMemType_key),
                                    "",
                                    false
                                )
                            )
                            groupMgmtChildList.add(
                                DetailViewListItem(
                                    groupModel.removeMemberName,
                                    res.getString(R.string.dc_mobileapp_config_groupMgmt_removeMemName_key),
                                    "",
                                    false
                                )
                            )
                        }
                    }
                    detailList.add(
                        ConfigDetailsExpListViewModel(
                            true,
                            false,
                            groupModel.groupName,
                            groupMgmtChildList
                        )
                    )
                }
            }
            return detailList
        }
    }

}
