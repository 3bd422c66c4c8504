/*
 * Holds the compliance settings returned by the system manager and builds them from JSON text,
 * first parsing it into a generic tree and then decoding that tree with the shared decoder.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.tools.PortDetails
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so keys missing from the JSON keep these values.
 */
@Serializable
data class SystemManagerComplianceModel(
    val disabledTools: MutableList<String> = mutableListOf(),
    val isNioGatewayEnabled: Boolean = false,
    val isPMTools: Boolean = false,
    val portDetails: PortDetails = PortDetails(),
    val serverRestartRequired: Boolean = false,
    val showFeatureBanner: Boolean = false
) : APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        // Text that is not valid JSON throws from here, because this step sits outside the try.
        val element = Json.decodeFromString<JsonElement>(jsonString)

        return try {
            // Any decoding failure is logged and turns into a null result.
            Utilities.json.decodeFromJsonElement<SystemManagerComplianceModel>(element)
        } catch (e: Exception) {
            LogMaster.error("SerializationException in CommandPromptModel", e.message ?: e.toString())
            null
        }
    }

}
