/*
 * Serializable holder for server details: build, language, license and product info, feature flags
 * and server addresses.
 */
package com.calvodex.uem.framework.repository.meta.model.serverinfo

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and leaves
 * absent ones null.
 */
@Serializable
data class ServerData(
    val base_language: String? = null,
    val build_no: String? = null,
    val demo_mode: Boolean? = null,
    val is_ae_enabled: Boolean? = null,
    val is_msp: Boolean? = null,
    val is_sdp_enabled: Boolean? = null,
    val jatracking_enabled: Boolean? = null,
    val license_type: String? = null,
    val product_name: String? = null,
    val product_type: String? = null,
    val sec_ip: String? = null,
    val server_ip: String? = null,
    val sgs_configured: Boolean? = null
)
