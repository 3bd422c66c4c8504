package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

/** Remote tools module models. */
@Serializable
data class Computers(
    val connection_id: String = "",
    val connection_shared_status: SharedUser? = null,
    val connection_uri: String = "",
    val isMobileAppRequest: String = "",
    val session_token: String = "",
    val service: String = "",
    val sessionID: String = "",
    val resource_id: String = "",
    val gateWayServer: String = ""
)
