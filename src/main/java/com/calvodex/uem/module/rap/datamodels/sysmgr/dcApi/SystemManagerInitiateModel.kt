/*
 * Decodes the SystemManagerInitiate API response into this model, where every field has a default
 * so that absent JSON keys leave empty values; parseJSON returns a new instance rather than
 * filling this one.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

// API response model for 'SystemManagerInitiate'
@Serializable
data class SystemManagerInitiateModel(
    val gatewayDetails: GatewayDetails = GatewayDetails(),
    val isSuccess: Boolean = false,
    val sessionDetails: SessionDetails = SessionDetails(),
    val ticket: String = "",
    val userDetails: UserDetails = UserDetails()
) : APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        val jsonElement = Json.parseToJsonElement(jsonString)

        try {
            // Decoding uses the shared Utilities.json configuration, not the default Json that
            // parsed the text above.
            return Utilities.json.decodeFromJsonElement<SystemManagerInitiateModel>(jsonElement)
        } catch (err: Exception) {
            LogMaster.error("SerializationException in SystemManagerInitiateModel", err.message ?: err.toString())
        }

        // Null tells the caller that decoding failed, after the error has been logged.
        return null
    }
}
