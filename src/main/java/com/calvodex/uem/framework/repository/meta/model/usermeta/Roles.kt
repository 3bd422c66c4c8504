/*
 * Serializable set of four role lists; any key missing from the input decodes as an empty list
 * instead of failing.
 */
package com.calvodex.uem.framework.repository.meta.model.usermeta

import kotlinx.serialization.Serializable

@Serializable
data class Roles(
    val admin: List<String> = emptyList(),
    val general: List<String> = emptyList(),
    val read: List<String> = emptyList(),
    val write: List<String> = emptyList()
)
