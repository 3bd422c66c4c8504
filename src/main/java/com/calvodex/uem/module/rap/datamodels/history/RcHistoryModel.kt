package com.calvodex.uem.module.rap.datamodels.history

import kotlinx.serialization.Serializable

/**
 * One remote-control session of the history list; missing keys decode to empty values and 0 times.
 */
@Serializable
data class RcHistoryModel(
    val connection_id: String = "",
    val computer_name: String = "",
    val domain_netbios_name: String = "",
    val logon_user_name: String = "",
    val viewer_ip: String = "",
    val start_time: Long = 0,
    val end_time: Long = 0,
    val user_confirmation_status: String = ""
)
