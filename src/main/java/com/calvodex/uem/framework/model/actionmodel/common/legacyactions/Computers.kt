/*
 * Carries an optional status from the serialized key "Status", left null when the key is missing.
 */
package com.calvodex.uem.framework.model.actionmodel.common.legacyactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Computers(
    @SerialName("Status")
    val status: String? = null
)
