/*
 * Serializable gateway port settings, with ports and statuses kept as strings; any absent field
 * defaults to empty or false.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

@Serializable
data class PortDetails(
    val gwNonSecurePort : String = "",
    val gwNonSecurePortStatus : String = "",
    val gwSecurePort : String = "",
    val gwSecurePortStatus : String = "",
    val useSsl : Boolean = false,
)
