/*
 * Holds the parsed fields of one drive mapping, which DriveMapConfigModel collects and turns into
 * one expandable entry per drive.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.DriveMapOperation

import java.io.Serializable

/**
 * hideFromExplorer holds display text ("Yes"/"No" when filled by the parser), not a boolean.
 */
class DriveModel(
    var operation: DriveMapOperation = DriveMapOperation.DEFAULT,
    var driveName: String = "",
    var resource: String = "",
    var hideFromExplorer: String = "",
    var explorerDriveLabel: String = ""
) : Serializable
