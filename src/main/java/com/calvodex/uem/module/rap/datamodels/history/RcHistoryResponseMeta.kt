/*
 * Holds the status and error fields of a history response, each defaulting to an empty string when
 * absent.
 */
package com.calvodex.uem.module.rap.datamodels.history

import kotlinx.serialization.Serializable

@Serializable
internal data class RcHistoryResponseMeta(
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = ""
)
