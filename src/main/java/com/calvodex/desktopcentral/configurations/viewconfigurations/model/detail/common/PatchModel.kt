/*
 * Serializable record of one patch row, built by PatchConfigModel.parseConfigDetailsJSON and read
 * by getDetailViewListItems.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.common

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchApprovalStatus
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchRebootStatus
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.PatchSeverityType

import java.io.Serializable

/**
 * The defaults are an empty string and each enum's DEFAULT value, but the parser always passes all
 * eight arguments, using "-" for missing text columns.
 */
class PatchModel(
    var patchId: String = "",
    var patchName: String = "",
    var bulletinId: String = "",
    var patchDescription: String = "",
    var severity: PatchSeverityType = PatchSeverityType.DEFAULT,
    var approveStatus: PatchApprovalStatus = PatchApprovalStatus.DEFAULT,
    var patchType: String = "",
    var reboot: PatchRebootStatus = PatchRebootStatus.DEFAULT)  : Serializable
