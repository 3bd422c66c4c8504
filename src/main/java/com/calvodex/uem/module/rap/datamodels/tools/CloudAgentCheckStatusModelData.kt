/*
 * Models a check-status message for kotlinx.serialization, mapping snake_case keys to properties,
 * with a nested message response alongside type, version, status and error fields.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input lacking any key still decodes, yielding empty strings or
 * a default-built CheckStatusMessageResponse.
 */
@Serializable
data class CloudAgentCheckStatusModelData(
    @SerialName("message_response")
    val messageResponse: CheckStatusMessageResponse = CheckStatusMessageResponse(),
    @SerialName("message_type")
    val messageType: String = "",
    @SerialName("message_version")
    val messageVersion: String = "",
    @SerialName("status")
    val status: String = "",
    @SerialName("error_description")
    val errorDescription: String = "",
    @SerialName("error_code")
    val errorCode: String = ""
)
