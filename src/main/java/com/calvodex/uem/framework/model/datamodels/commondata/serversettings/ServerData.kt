/*
 * Holds server settings as a kotlinx-serializable data class whose snake_case property names
 * double as the serialized keys.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to an empty string or false instead of
 * failing.
 */
@Serializable
data class ServerData(
    val base_language: String = "",
    val build_no: String = "",
    val demo_mode: Boolean = false,
    val is_msp: Boolean = false,
    val jatracking_enabled: Boolean = false,
    val license_type: String = "",
    val product_name: String = "",
    val product_type: String = "",
    val sec_ip: String = "",
    val server_ip: String = "",
    val sgs_configured: Boolean = false,
)
