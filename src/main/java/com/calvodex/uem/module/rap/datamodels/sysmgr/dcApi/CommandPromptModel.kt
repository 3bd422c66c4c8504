/*
 * Turns a JSON response into a CommandPromptModel, using defaults for any missing fields, and logs
 * the error and returns null when decoding fails.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Model class for Command Prompt Details. Has serverPort, showCmdCompMsg and userPromptDetails params.
 */
@Serializable
data class CommandPromptModel(
    val serverPort : String = "",
    val showCmdCompMsg : Boolean = false,
    val userPromptDetails : UserPromptDetails = UserPromptDetails()
) : APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        // This parse runs outside the try, so text that is not valid JSON throws to the caller
        // instead of returning null.
        val jsonObject = Json.parseToJsonElement(jsonString)
        return try {
            Utilities.json.decodeFromJsonElement<CommandPromptModel>(jsonObject)
        } catch (e: Exception) {
            LogMaster.error("SerializationException in CommandPromptModel", e.message ?: e.toString())
            // Callers must treat null as a decoding failure.
            null
        }
    }
}
