/*
 * Maps a JSON response onto the remote-control prerequisite settings that this model holds, such
 * as prompt and viewer options. It reads the "settingDetails" object from the response and decodes
 * it into this class. parseJSON returns a new instance and does not change the one it is called
 * on.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@Serializable
data class RemoteControlPrerequisiteModel(
    val makePromptPermanent: String = "",
    val promptUser: String = "",
    val reasonBox: Boolean = false,
    val sdpRdsEnabled: Boolean = false,
    val updateVersion: Int = 0,
    val viewerType: String = ""
) : APIModel() {

    private val tag = "RemoteControlPrerequisiteModel"

    /**
     * Returns null when settingDetails is absent or fails to decode. The inner catch logs a decode
     * error, so that error returns null without reaching the outer catch.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val mainJsonObject = Json.decodeFromString<JsonObject>(jsonString)
        try {
            var model: APIModel? = null
            val settingDetails = Utilities.jsonObjectValueFor("settingDetails", mainJsonObject)
            if (settingDetails != null) {
                try {
                    // Any field that settingDetails leaves out keeps its constructor default, such
                    // as reasonBox false and updateVersion 0.
                    model = Utilities.json.decodeFromJsonElement<RemoteControlPrerequisiteModel>(settingDetails)
                } catch (e: Exception) {
                    LogMaster.error(tag, "ParseException in settingDetails " + (e.message ?: e.toString()))
                }
            }
            return model
        } catch (e: Exception) {
            LogMaster.error(tag, "SerializationException in RemoteControlPrerequisiteModel : " + (e.message ?: e.toString()))
            return null
        }
    }
}
