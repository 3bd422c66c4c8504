/*
 * Carries a server-info reply, holding its payload plus message type, version, status and error
 * fields.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as empty values.
 */
@Serializable
data class ServerInfoModelData(
    val message_response: ServerInfoMessageResponse = ServerInfoMessageResponse(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = ""
)
