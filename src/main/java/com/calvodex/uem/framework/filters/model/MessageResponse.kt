/*
 * Decodes the server properties response. A missing object gives null and each missing list gives
 * an empty list, so callers can show empty filter choices without null checks on the lists.
 */
package com.calvodex.uem.framework.filters.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "serverproperties" object of desktop/serverproperties: the choices for the domain, branch
 * office and custom group filters.
 */
@Serializable
data class MessageResponse(
    @SerialName("serverproperties")
    val serverProperties: ServerProperties? = null
) {
    @Serializable
    data class ServerProperties(
        val branch_offices: List<String> = emptyList(),
        val domains: List<String> = emptyList(),
        val custom_groups: List<String> = emptyList()
    )
}
