/*
 * Holds one Windows service entry as a serializable object with four mutable fields: the action to
 * take, the service and display names, and the startup type. Every field has a default, either an
 * empty string or a DEFAULT enum value.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class ServiceModel(
    var serviceAction: ConfigDetailEnums.ServiceAction = ConfigDetailEnums.ServiceAction.DEFAULT,
    var serviceName: String = "",
    var displayName: String = "",
    var startUpType: ConfigDetailEnums.ServiceStartUpType = ConfigDetailEnums.ServiceStartUpType.DEFAULT
) : Serializable
