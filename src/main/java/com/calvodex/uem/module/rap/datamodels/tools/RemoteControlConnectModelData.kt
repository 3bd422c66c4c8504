/*
 * Serializable holder for one message's nested response, type, version, status and error fields.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys and the no-argument constructor
 * works.
 */
@Serializable
data class RemoteControlConnectModelData(
    val message_response: MessageResponse = MessageResponse(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = ""
)
