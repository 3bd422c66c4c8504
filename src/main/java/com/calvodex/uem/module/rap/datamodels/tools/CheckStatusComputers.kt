/*
 * Holds check-status fields as raw strings; empty defaults let absent JSON keys decode without
 * failing.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckStatusComputers(
    val requestTimedOut: String="",
    val resourceID: String="",
    val service:String="",
    @SerialName("ERROR_MESSAGE")
    val errorMsg: String = "",
)
