/*
 * Holds a compliance status reply. Every field has a default, so keys missing from the JSON take
 * their default values.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.api_1_3

import kotlinx.serialization.Serializable

@Serializable
data class ComplianceStatusModelData(
    val message_response: RcpMessageResponse = RcpMessageResponse(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = "",
)
