/*
 * Turns a remote-control connect reply into a RemoteControlConnectModel through APIModel's
 * parseJSON hook. The string is read as a JsonElement and decoded with Utilities.json into
 * RemoteControlConnectModelData. The nested computers fields and a status/error ApiMetaData are
 * then copied onto a new instance, and that instance is returned.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.ApiMetaData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class RemoteControlConnectModel : APIModel() {

    var connectionUri: String = ""
    /**
     * Stays null when the reply has no shared-status object.
     */
    var otherUsers: String? = null
    var sessionID: String = ""
    var resId: String = ""
    var sessionToken: String = ""
    var gateWayServer: String = ""
    var apiMetaData = ApiMetaData()

    override fun parseJSON(jsonString: String): APIModel? {
        // The receiver's own fields are never changed; results go only to this new object.
        val response = RemoteControlConnectModel()
        val element = Json.decodeFromString<JsonElement>(jsonString)
        try {
            val data = Utilities.json.decodeFromJsonElement(
                RemoteControlConnectModelData.serializer(), element
            )

            val messageResponse = data.message_response.computers
            // Only the exact string "success" maps to success, so "Success" or "ok" become error.
            val status = if (data.status == "success") Enums.StatusType.success else Enums.StatusType.error
            val metaData = ApiMetaData(status, data.error_description, data.error_code)

            response.connectionUri = messageResponse.connection_uri
            response.otherUsers = messageResponse.connection_shared_status?.shared_user
            response.resId = messageResponse.resource_id
            response.sessionID = messageResponse.sessionID
            response.gateWayServer = messageResponse.gateWayServer
            response.sessionToken = messageResponse.session_token
            response.apiMetaData = metaData

        } catch (e: Exception) {
            LogMaster.error("Parse Err: RemoteControlConnectModel", e.message ?: e.toString())
            // Callers get null rather than a partly filled model.
            return null
        }
        return response
    }
}
