/*
 * Serializable model where AU and GB hold one optional string each, and US holds a list that
 * defaults to empty.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

@Serializable
data class TollFree(
    val AU: String? = null,
    val GB: String? = null,
    val US: List<String> = emptyList(),
)
