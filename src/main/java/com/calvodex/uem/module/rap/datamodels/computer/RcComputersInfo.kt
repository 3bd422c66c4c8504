/*
 * Holds one computer record as a kotlinx.serialization data class, so JSON decodes straight into
 * its fields. Every field has a default, so a missing key leaves an empty string, zero, null or
 * LiveStatus.UNKNOWN rather than failing.
 */
package com.calvodex.uem.module.rap.datamodels.computer

import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The two SerialName fields map dotted JSON keys, which are not valid Kotlin names.
 * agentInstallStatus is Transient, so it is never read from or written to JSON; it is derived from
 * installation_status, with AgentInstallStatus.INSTALLED as the second argument.
 */
@Serializable
data class RcComputersInfo(
    val client_domain: String = "",
    val remarks_args: String = "",
    val status_updated_time: Long = 0,
    @SerialName("managedcomputer.remarks_args")
    val managed_comp_remarks_args: String = "",
    val os_platform_name: String = "",
    val resource_id_string: String = "",
    @SerialName("resourcemacip.ip_address")
    val resourcemacip_ip_address: String = "",
    val os_platform_id: OSPlatformType? = null,
    val login_id: String = "",
    val os_platform: Int = 0,
    val resource_type: Int = 0,
    val agent_logged_on_users: String = "",
    val meeting_status: String = "",
    val ip_address: String = "",
    val os_name: String = "",
    val computer_live_status: LiveStatus = LiveStatus.UNKNOWN,
    val resource_name: String = "",
    val customer_id: Long = 0,
    val remarks: String = "",
    val installation_status: String = "",

    @Transient
    val agentInstallStatus: AgentInstallStatus? = AgentInstallStatus.setInstallationStatusByID(installation_status, AgentInstallStatus.INSTALLED)
)
