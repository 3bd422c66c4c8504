package com.calvodex.uem.framework.som.datamodel.computer.api1_3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One computer of the legacy (api 1.3) SOM computers list; missing keys decode to defaults.
 */
@Serializable
data class Computer(
    val resource_id: String = "",
    val resource_name: String = "",
    val domain_netbios_name: String = "",
    val computer_live_status: Int = 0,
    val installation_status: Int = 0,
    val os_name: String = "",
    @SerialName("ip_address")
    val ipAddress: String = "",
    val agent_version: String = ""
)
