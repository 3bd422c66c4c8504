/*
 * Holds one web shortcut entry: its operation, label, URL and icon file name; the parser leaves
 * the icon name "--" unless the operation is ADD.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.mac

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums
import java.io.Serializable

class WebShortcutsModel(
    var operation: ConfigDetailEnums.AddRemoveOperation = ConfigDetailEnums.AddRemoveOperation.DEFAULT,
    var webShortcutLabel: String = "",
    var webShortcutUrl: String = "",
    var iconFileName: String = ""
) : Serializable
