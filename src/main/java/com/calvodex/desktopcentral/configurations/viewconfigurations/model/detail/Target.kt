/*
 * Serializable value pairing a target type with its display text, produced by
 * TargetScopeModel.parseJSON for each accepted target row.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class Target(
     var type: ConfigDetailEnums.TargetType,
     var dispValue: String) : Serializable
