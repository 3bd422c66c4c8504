/*
 * Tags which payload a device wrapper carries: computer or mobile device.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import kotlinx.serialization.Serializable

@Serializable
enum class DataKey {
    COMPUTER_DATA,
    MOBILE_DEVICE_DATA
}
