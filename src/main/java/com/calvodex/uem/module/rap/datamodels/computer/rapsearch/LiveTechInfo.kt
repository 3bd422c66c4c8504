/*
 * Holds a session string and a technician name for kotlinx serialization.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import kotlinx.serialization.Serializable

/**
 * The default values let decoding succeed when either field is missing.
 */
@Serializable
data class LiveTechInfo(
    val sessionInfo: String = "",
    val techName: String = ""
)
