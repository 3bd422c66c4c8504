/*
 * Kotlinx-serializable payload holding one list of ID strings, encoded under the field name
 * computerIDs.
 */
package com.calvodex.uem.framework.model.actionmodel.som

import kotlinx.serialization.Serializable

@Serializable
data class SOMComputersDCAPIEncodeModel (
    val computerIDs: List<String>
)
