/*
 * Mirrors the login response envelope. Property names match the JSON keys, and every field has a
 * default, so absent keys decode to empty values.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

@Serializable
data class LoginUserModelData(
    val message_response: MessageResponse = MessageResponse(),
    val message_type: String = "",
    val message_version: String = "",
    val status : String = "",
    val error_description: String = "",
    val error_code: String = ""
)
