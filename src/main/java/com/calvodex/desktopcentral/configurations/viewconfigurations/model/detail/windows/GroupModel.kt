/*
 * Holds one group-management entry as parsed from JSON; GroupMgmtConfigModel decides which of
 * these fields appear based on action.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.GroupMgmtMemberType

import java.io.Serializable

/**
 * The defaults apply only when the class is built without arguments; the parser always passes
 * every field, so DEFAULT member types come from its explicit checks instead.
 */
class GroupModel(
    var action: GroupMgmtAction = GroupMgmtAction.DEFAULT,
    var groupName: String = "",
    var description: String = "",
    var addMemberType: GroupMgmtMemberType = GroupMgmtMemberType.DEFAULT,
    var addMemberName: String = "",
    var removeMemberType: GroupMgmtMemberType = GroupMgmtMemberType.DEFAULT,
    var removeMemberName: String = "",
    var overwrite: Boolean = false
) : Serializable
