/*
 * Holds one mobile-device session record as plain strings, and every field defaults to empty so
 * JSON missing a key still decodes.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import kotlinx.serialization.Serializable

@Serializable
data class MobileDeviceData(
    val resourceID: String = "",
    val email_address: String = "",
    val session_end_time: String = "",
    val platform_type: String = "",
    val session_initiated_by: String = "",
    val user_name: String = "",
    val session_initiated_time: String = "",
    val session_start_time: String = "",
    val resourceName: String = "",
    val managed_user_id: String = "",
    val udid: String = "",
    val status: String = "",
)
