/*
 * Pulls the commandOutput text out of a JSON command response and strips terminal escape sequences
 * from it, going through JsonObject, then CommandPromptOutputModel, then removeANSICodesFor.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.cmdresponse

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.JsonObject

object CommandPromptUtilities {

    fun removeAnsiCode(cmdResponseString: String):String{
        // Malformed JSON or a non-object top level throws here, before any stripping.
        val jsonCmdResponse = Json.decodeFromString<JsonObject>(cmdResponseString)
        val commandOutputModel =
            Utilities.json.decodeFromJsonElement<CommandPromptOutputModel>(jsonCmdResponse)
        return removeANSICodesFor(commandOutputModel.commandOutput)
    }

    // Strips CSI escape sequences and OSC sequences (terminated by BEL or ESC \)
    fun removeANSICodesFor(text: String):String{
        val ansiRegex = Regex(
            pattern = """\u001B\[[0-9;?]*[ -/]*[@-~]|\u001B\][0-9]*;.*?(?:\u0007|\u001B\\)"""
        )
        // For example, ESC[31mred becomes red.
        return text.replace(ansiRegex, "")
    }
}
