/*
 * Wraps an optional Computers object under key "computers", null when that key is missing.
 */
package com.calvodex.uem.framework.model.actionmodel.common.legacyactions

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val computers: Computers? = null
)
