/*
 * Wraps one computers object, defaulting to an empty instance if absent.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

@Serializable
data class CheckStatusMessageResponse(
    val computers: CheckStatusComputers=CheckStatusComputers()
)
