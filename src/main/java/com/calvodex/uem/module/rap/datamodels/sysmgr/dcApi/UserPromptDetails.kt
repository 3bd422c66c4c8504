/*
 * Holds user prompt details that kotlinx.serialization reads and writes with upper-case keys,
 * where the defaults let absent keys decode as empty strings or zero.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The last three properties have no SerialName, so their keys are the property names themselves.
 */
@Serializable
data class UserPromptDetails(
    @SerialName("CUSTOMER_ID")
    val customerID: String = "",
    @SerialName("MESSAGE")
    val message: String = "",
    @SerialName("PROMPT_SETTINGS")
    val promptSetting: Int = 0,
    @SerialName("TIMEOUT")
    val timeout: String = "",
    @SerialName("TOOL_ID")
    val toolId: String = "",
    val userPrompt: String = "",
    val userPromptMessage:String ="",
    val userPromptTimeout:String =""
    )
