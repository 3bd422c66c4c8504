/*
 * Turns a JSON reply into a new ComplianceStatusModel. The text is first read into a JsonElement,
 * then decoded into ComplianceStatusModelData with the settings in Utilities.json. If that
 * decoding fails, the error is logged and null is returned.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.api_1_3

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class ComplianceStatusModel : APIModel() {
    var complianceStatusModelData: ComplianceStatusModelData = ComplianceStatusModelData()

    override fun parseJSON(jsonString: String): APIModel? {
        // The result goes into a fresh instance, so the receiver's own data is never changed.
        val complianceStatusModel = ComplianceStatusModel()
        val rootElement = Json.decodeFromString<JsonElement>(jsonString)
        try {
            with(Utilities.json) {
                complianceStatusModel.complianceStatusModelData =
                    decodeFromJsonElement(ComplianceStatusModelData.serializer(), rootElement)
            }
        } catch (e: Exception) {
            LogMaster.error(
                "SerializationException in ComplianceStatusModel",
                e.message ?: e.toString()
            )
            return null
        }
        return complianceStatusModel
    }
}
