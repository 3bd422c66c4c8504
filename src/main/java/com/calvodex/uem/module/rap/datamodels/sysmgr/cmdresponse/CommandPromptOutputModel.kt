/*
 * Serializable holder for command output text, decoding to an empty string when missing.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.cmdresponse

import kotlinx.serialization.Serializable

@Serializable
data class CommandPromptOutputModel(
    val commandOutput: String = ""
)
