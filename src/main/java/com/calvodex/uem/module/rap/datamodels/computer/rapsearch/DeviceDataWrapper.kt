/*
 * One device entry, where key names the kind and the matching nullable field holds its data.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import kotlinx.serialization.Serializable

@Serializable
data class DeviceDataWrapper (
    val key: DataKey,
    val computerData: RapComputerData? = null,
    val mobileDeviceData: MobileDeviceData? = null
)
