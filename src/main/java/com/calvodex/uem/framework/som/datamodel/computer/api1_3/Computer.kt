package com.calvodex.uem.framework.som.datamodel.computer.api1_3

import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One computer of the legacy (api 1.3) SOM computers list, under the names its readers use (the list
 * cell and the computer detail); missing keys decode to defaults.
 */
@Serializable
data class Computer(
    @SerialName("resource_id")
    val resourceId: String = "",
    @SerialName("resource_name")
    val resourceName: String = "",
    @SerialName("domain_netbios_name")
    val domainNetbiosName: String = "",
    @SerialName("computer_live_status")
    val compLiveStatus: LiveStatus? = null,
    @SerialName("os_platform")
    val platformType: OSPlatformType? = null,
    @SerialName("agent_logged_on_users")
    val agentLoggedOnUsers: String = "",
    @SerialName("customer_id")
    val customerId: String = "",
    @SerialName("processorarchtype.processor_arch_name")
    val processorarchtypeProcessorArchName: String = "",
    @SerialName("ip_address")
    val ipAddress: String = "",
    @SerialName("mac_address")
    val macAddress: String = ""
)
