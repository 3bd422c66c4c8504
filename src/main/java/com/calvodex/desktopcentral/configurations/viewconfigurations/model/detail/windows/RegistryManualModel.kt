/*
 * Holds one manual registry entry parsed from configuration JSON: its action, headerKey, subkey,
 * data type, value name, value data and credential name. Every property is mutable and defaults to
 * a DEFAULT constant or an empty string.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryHeaderKeyType
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryManualAction
import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.RegistryValueDataType
import java.io.Serializable

class RegistryManualModel(
    var action: RegistryManualAction = RegistryManualAction.DEFAULT,
    var headerKey: RegistryHeaderKeyType = RegistryHeaderKeyType.DEFAULT,
    var subkey: String = "",
    var dataType: RegistryValueDataType = RegistryValueDataType.DEFAULT,
    var valueName: String = "",
    var valueData: String = "",
    var credentialDetails: String = "",
) : Serializable
