/*
 * Turns a server-discovery JSON response into a NewServerDiscoverModel whose fields hold flattened
 * login settings, the server data and status metadata. parseJSON first decodes the text into a
 * JsonElement and looks at the domain_list key. It then decodes that element into
 * NewServerDiscoverModelData with Utilities.json. Finally it copies values from
 * message_response.discover login_data and server_data into a new instance, which it returns.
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The four nullable flags stay null unless parseJSON assigns them; the other fields default to
 * false, empty, blank or a fresh ApiMetaData.
 */
class NewServerDiscoverModel(
    var isLocalOnly: Boolean = false,
    var domainList: List<String> = listOf(),
    var defaultDomain: String = "",
    var serverDataModel: ServerData? = null,
    var isLoginWebViewSupported: Boolean = false,
    var hideDomainListingOnLogin: Boolean = false,
    var isSGSMobAppCommEnabled: Boolean? = null,
    var isSGSExtAPIAccessEnabled: Boolean? = null,
    var isSGSWebConsoleAccessEnabled: Boolean? = null,
    var isCustomScopeAllowed: Boolean? = null,
    var apiMetaData: ApiMetaData = ApiMetaData()
) : APIModel() {

    /**
     * Builds and returns a separate instance instead of filling the receiver, so the object this
     * is called on keeps its values.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val data = NewServerDiscoverModel()

        // Parse the JSON string into a JsonElement for flexible manipulation
        var jsonObject: JsonElement = Json.decodeFromString(jsonString)

        // Handle the 'domain_list' key if it is a String
        if (jsonObject.jsonObject.containsKey("domain_list")) {
            val domainListElement = jsonObject.jsonObject["domain_list"]
            if (domainListElement?.jsonPrimitive?.isString == true) {
                val modifiedJsonObject =
                    jsonObject.jsonObject.toMutableMap().apply {
                        for ((key, value) in this) {
                            if (key != "domain_list") put(key, value)
                        }
                    }
                jsonObject = JsonObject(modifiedJsonObject)
            }
        }

        // Any Exception from decoding or from reading the nested fields is logged and gives a null
        // return. Status becomes success only for the exact string "success"; "Success" or a blank
        // value becomes error.
        return try {
            // Deserialize the JsonElement directly into the data object
            val dataModel = Utilities.json.decodeFromJsonElement<NewServerDiscoverModelData>(jsonObject)

            // Extract login data and server data
            val loginData = dataModel.message_response.discover.login_data
            val serverData = dataModel.message_response.discover.server_data

            // Determine the status
            val status =
                if (dataModel.status == "success") Enums.StatusType.success else Enums.StatusType.error

            // Prepare metadata
            val metaData = ApiMetaData(
                status,
                dataModel.error_description,
                dataModel.error_code,
                dataModel.message_version
            )

            // Assign data to the model
            data.isLocalOnly = loginData.is_local_authentication_only
            data.domainList = loginData.domain_list
            data.defaultDomain = loginData.default_domain
            // The decoded ServerData reference is stored as it is, with no field mapping.
            data.serverDataModel = serverData
            data.isLoginWebViewSupported = loginData.isLoginWebViewSupported
            data.hideDomainListingOnLogin = loginData.hideDomainListingOnLogin
            // These flags copy login_data's values one to one under shorter property names.
            data.isSGSMobAppCommEnabled = loginData.isSGSMobileAppCommunicationEnabled
            data.isSGSExtAPIAccessEnabled = loginData.isSGSExternalAPIAccessEnabled
            data.isSGSWebConsoleAccessEnabled = loginData.isSGSWebConsoleAccessEnabled
            data.isCustomScopeAllowed = loginData.isCustomScopeAllowed
            data.apiMetaData = metaData

            // The filled instance is the value of the try expression, and so the method's result.
            data

        } catch (e: Exception) {
            // The exception's toString is logged when its message is null, so the log entry always
            // has text.
            LogMaster.error("SerializationException in NewServerDiscoverModel", e.message ?: e.toString())
            null
        }
    }

}
