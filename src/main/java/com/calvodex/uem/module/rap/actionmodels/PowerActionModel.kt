/*
 * Holds the serializable request for a power action on a list of computers, where only computers,
 * operation, message and title have no default.
 */
package com.calvodex.uem.module.rap.actionmodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties message and title use the JSON keys shutdownMessage and shutdownMessageTitle, and a
 * key missing on decode takes its default.
 */
@Serializable
data class PowerActionModel(
    val computers: List<String>,
    val mode: String = "postponeEnabled",
    val operation: String,
    val operationStr: String="Shutdown",
    val postPoneEnabled: Boolean = true,
    @SerialName("shutdownMessage")
    val message: String,
    @SerialName("shutdownMessageTitle")
    val title: String,
    val shutdownMode: String = "1",
    val shutdownTimeout: String = "30",
    val skipEnabled: Boolean = false,
    val taskPlatformID: String = "1"
)
