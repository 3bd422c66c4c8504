/*
 * Turns a remote-control history JSON response into a fresh model. The root object is decoded
 * once. Its status fields become ApiMetaData, and each entry of message_response.history becomes
 * an RcHistoryModel. A metadata failure is only logged and leaves the default ApiMetaData. A
 * failure on the history list makes the whole parse return null.
 */
package com.calvodex.uem.module.rap.datamodels.history

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.ApiMetaData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal class RemoteControlHistoryModel : APIModel() {
    var rcHistoryArray = arrayListOf<RcHistoryModel>()
    var apiMetaData = ApiMetaData()

    override fun parseJSON(jsonString: String): APIModel? {
        val remoteControlHistoryModel = RemoteControlHistoryModel()
        val historyJsonArray = arrayListOf<RcHistoryModel>()
        // Decoding the root sits outside both try blocks, so malformed JSON throws to the caller
        // instead of returning null.
        val rootObject = Json.decodeFromString<JsonObject>(jsonString)

        try {
            val responseMeta = Utilities.json.decodeFromJsonElement<RcHistoryResponseMeta>(rootObject)
            // Only the exact string "success" counts as success, so an empty status maps to error.
            val statusType =
                if (responseMeta.status == "success") Enums.StatusType.success else Enums.StatusType.error
            remoteControlHistoryModel.apiMetaData = ApiMetaData(
                statusType,
                responseMeta.error_description,
                responseMeta.error_code,
                responseMeta.message_version
            )
        } catch (e: Exception) {
            LogMaster.error(
                "SerializationException in RemoteControlHistoryModel responseMeta",
                e.message ?: e.toString()
            )
        }

        try {
            // A missing message_response, or a history value that is not an array, leaves the list
            // empty and still returns a model.
            val messageResponse = Utilities.jsonObjectValueFor("message_response", rootObject)
            (messageResponse?.get("history") as? JsonArray)
                ?.forEach { el ->
                    historyJsonArray.add(Utilities.json.decodeFromJsonElement<RcHistoryModel>(el))
                }
        } catch (e: Exception) {
            LogMaster.error(
                "SerializationException in RemoteControlHistoryModel historyJsonArray",
                e.message ?: e.toString()
            )
            // One undecodable entry discards every entry and the metadata already parsed.
            return null
        }

        remoteControlHistoryModel.rcHistoryArray = historyJsonArray
        return remoteControlHistoryModel
    }
}
