/*
 * Serializable wrapper that maps the JSON key "serverinfo" onto a single Serverinfo field.
 */
package com.calvodex.uem.framework.repository.meta.model.serverinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    @SerialName("serverinfo")
    val serverInfo: Serverinfo
) {
}
