/*
 * Every field has a default, so payloads missing any key still decode.
 */
package com.calvodex.uem.module.rap.actionmodels.response

import kotlinx.serialization.Serializable

@Serializable
data class RemoteShutdownParams(
    val computers: String = "",
    val inProgress: Boolean = false,
    val oprMsg: String? = null
)
