/*
 * Serializable model of two optional strings; if a field is missing when decoding, it stays null.
 */
package com.calvodex.uem.framework.repository.meta.model.productmeta

import kotlinx.serialization.Serializable

@Serializable
data class RebrandData(
    val dcLogo: String? = null,
    val homeURL: String? = null,
)
