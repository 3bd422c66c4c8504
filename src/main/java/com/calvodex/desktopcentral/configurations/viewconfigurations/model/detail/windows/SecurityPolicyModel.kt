/*
 * Pairs one security policy with its parsed value; both default to DEFAULT constants, and the
 * class is Serializable so it can be stored inside SecurityPolicyConfigModel.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail.windows

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums

import java.io.Serializable

class SecurityPolicyModel(
    var securityPolicy: ConfigDetailEnums.SecurityPolicy = ConfigDetailEnums.SecurityPolicy.DEFAULT,
    var securityPolicyValue: ConfigDetailEnums.SecurityPolicyValue = ConfigDetailEnums.SecurityPolicyValue.DEFAULT
) : Serializable
