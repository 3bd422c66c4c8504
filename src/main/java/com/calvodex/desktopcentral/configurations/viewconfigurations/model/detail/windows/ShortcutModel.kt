/*
 * Holds one parsed shortcut, serializable and visible only within its module. Its defaults let the
 * parser build entries for actions other than create from just the action, name and location.
 * Fields that are empty, false or DEFAULT produce no extra display rows.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

internal class ShortcutModel(
    var action: ConfigDetailEnums.ShortcutAction = ConfigDetailEnums.ShortcutAction.DEFAULT,
    var name: String = "",
    var location: String = "",
    var target: String = "",
    var targetArgs: String = "",
    var startInFolder: String = "",
    var comment: String = "",
    var iconName: String = "",
    var runWindow: ConfigDetailEnums.ShortcutRunWindowOption = ConfigDetailEnums.ShortcutRunWindowOption.DEFAULT,
    var overWrite: Boolean = false,
    var runasAdmin: Boolean = false,
) : Serializable
