/*
 * Serializable device-info body whose OS name string defaults from an enum value.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MobileAppInfoEncodeModel(
    @Transient val mobileOSType: MobileOSType = MobileOSType.ANDROID,

    private val osType: String = mobileOSType.osType,
    val deviceID: String,
    val deviceModel: String,
)
