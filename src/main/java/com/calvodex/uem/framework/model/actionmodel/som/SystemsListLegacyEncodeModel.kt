/*
 * Kotlinx-serializable payload holding one list of strings, encoded under the lowercase field name
 * resourceids.
 */
package com.calvodex.uem.framework.model.actionmodel.som

import kotlinx.serialization.Serializable

@Serializable
data class SystemsListLegacyEncodeModel (
    val resourceids: List<String>
)
