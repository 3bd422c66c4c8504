/*
 * Holds one network share entry: its add or remove operation plus the host, protocol and volume
 * that NetworkSharesConfigModel splits out of the share URL.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import java.io.Serializable

class NetworkShareModel(
    var operation: ConfigDetailEnums.AddRemoveOperation = ConfigDetailEnums.AddRemoveOperation.DEFAULT,
    var hostName: String = "",
    var protocol: String = "",
    var volume: String = "",
) : Serializable
