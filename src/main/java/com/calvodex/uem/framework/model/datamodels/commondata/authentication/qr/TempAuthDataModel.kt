/*
 * Reads a JSON response into a TempAuthDataModel with a temporary token, two fqdn values, a port
 * and a flag, all as strings, using the same two-step parseJSON as QRAuthData.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication.qr

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Every field defaults to an empty string, so kotlinx.serialization treats each as optional and a
 * missing key decodes to "".
 */
@Serializable
data class TempAuthDataModel(
    val tempAuthToken: String = "",
    val primary_fqdn :String = "",
    val secondary_fqdn :String = "",
    val port :String = "",
    val isSgsEnabled:String =""

): APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        val jsonObject = Json.decodeFromString(JsonObject.serializer(), jsonString)
        return try {
            Utilities.json.decodeFromJsonElement(serializer(), jsonObject)
        } catch (exception: Exception) {
            LogMaster.error("SerializationException in TempAuthDataModel", exception.message ?: exception.toString())
            null
        }
    }
}
