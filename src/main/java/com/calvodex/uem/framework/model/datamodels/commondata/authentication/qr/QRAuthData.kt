/*
 * Reads a JSON response into a QRAuthData holding a single auth token, using the APIModel
 * parseJSON hook; a failed mapping is logged and gives null.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication.qr

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
data class QRAuthData(
    val authToken: String = "",
): APIModel() {
    /**
     * Parses the text into a JsonObject with the default Json first, then maps it with
     * Utilities.json; only that second step is inside the try.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val jsonObject = Json.decodeFromString(JsonObject.serializer(), jsonString)
        return try {
            Utilities.json.decodeFromJsonElement(serializer(), jsonObject)
        } catch (exception: Exception) {
            LogMaster.error("SerializationException in QRAuthData", exception.message ?: exception.toString())
            null
        }
    }
}
