/*
 * Serializable wrapper for one optional Intl string; if it is missing, decoding sets it to null.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

@Serializable
data class DID(
    val Intl: String? = null
)
