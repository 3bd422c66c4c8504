/*
 * Carries one parsed Wi-Fi profile action from the configuration JSON to the detail-list builder,
 * and is serializable along with its parent model.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

/**
 * The defaults let DELETE_ALL and DELETE actions pass only their operation and name.
 */
class WirelessAdaptorModel(var operation: ConfigDetailEnums.WifiOperation = ConfigDetailEnums.WifiOperation.DEFAULT, var profileName: String  = "", var securityType: String = "", var encryptionType: String = "", var autoConnect: ConfigDetailEnums.YesOrNoOption = ConfigDetailEnums.YesOrNoOption.DEFAULT, var connectHidden: ConfigDetailEnums.YesOrNoOption = ConfigDetailEnums.YesOrNoOption.DEFAULT, var overwrite: ConfigDetailEnums.YesOrNoOption = ConfigDetailEnums.YesOrNoOption.DEFAULT): Serializable
