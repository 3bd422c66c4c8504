/*
 * Parses a JSON string into a model that holds a server-restarted flag and port details. It
 * extends APIModel, so the caller gets either the decoded model or null.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

@Serializable
data class WSPropertiesModel(val isServerRestarted: Boolean = false, val portDetails: PortDetails = PortDetails()): APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        // Malformed JSON is not caught here; only mapping to the model falls back to null
        val element = Json.decodeFromString<JsonElement>(jsonString)
        return try {
            // Decoding happens in two passes: the default Json builds the tree, then
            // Utilities.json maps it, so that instance's settings decide how the model step treats
            // keys.
            Utilities.json.decodeFromJsonElement<WSPropertiesModel>(element)
        }catch (e: Exception) {
            LogMaster.error("SerializationException in WSPropertiesModel", e.message ?: e.toString())
            null
        }
    }
}
