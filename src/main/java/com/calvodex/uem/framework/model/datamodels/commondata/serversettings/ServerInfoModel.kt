/*
 * Turns a server-info JSON response into a flat model of server properties plus status metadata.
 * parseJSON decodes the text into a JsonElement, maps it onto ServerInfoModelData, then copies the
 * nested message_response.serverinfo.server_data fields and the top-level status, error and
 * version fields into a new ServerInfoModel. Failures while mapping are logged and yield null. The
 * receiver itself is not modified.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.ApiMetaData
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class ServerInfoModel(
    var isMSP: Boolean = false,
    var serverBuildNumber: String = "",
    var serverBaseLanguage: String = "",
    var serverLicenseType: String = "",
    var isAnalyticsEnabled: Boolean = false,
    var serverIp: String = "",
    var secIp: String = "",
    var productType: String = "",
    var isSGSConfigured: Boolean = false,
    var productName: String = "",
    var apiMetaData: ApiMetaData = ApiMetaData()
) : APIModel() {

    override fun parseJSON(jsonString: String): APIModel? {
        // Results go into a fresh instance, so the object parseJSON is called on keeps its own
        // values.
        var serverInfoModel = ServerInfoModel()

        // Invalid JSON text throws here, before the try block, so it reaches the caller instead of
        // producing null.
        val jsonObject: JsonElement = Json.decodeFromString<JsonElement>(jsonString)
        try {
            val responseModel =
                Utilities.json.decodeFromJsonElement<ServerInfoModelData>(jsonObject)
            val serverData = responseModel.message_response.serverinfo.server_data
            val statusType =
                if (responseModel.status == "success") Enums.StatusType.success else Enums.StatusType.error
            val errorCode = responseModel.error_code
            val messageVersion = responseModel.message_version
            val errorDescription = responseModel.error_description
            val apiMetaData =
                ApiMetaData(statusType, errorDescription, errorCode, messageVersion)

            serverInfoModel.isMSP = serverData.is_msp
            serverInfoModel.serverBuildNumber = serverData.build_no
            serverInfoModel.serverBaseLanguage = serverData.base_language
            serverInfoModel.serverLicenseType = serverData.license_type
            serverInfoModel.isAnalyticsEnabled = serverData.jatracking_enabled
            serverInfoModel.secIp = serverData.sec_ip
            serverInfoModel.serverIp = serverData.server_ip
            serverInfoModel.productType = serverData.product_type
            serverInfoModel.isSGSConfigured = serverData.sgs_configured
            serverInfoModel.productName = serverData.product_name
            // Replaces the default ApiMetaData set by the no-argument constructor.
            serverInfoModel.apiMetaData = apiMetaData
        } catch (e: Exception) {
            LogMaster.error(
                "SerializationException in ServerInfoModel",
                e.message ?: e.toString()
            )
            // Null tells the caller that the element did not match ServerInfoModelData; the
            // message has already been logged.
            return null
        }
        return serverInfoModel
    }
}
