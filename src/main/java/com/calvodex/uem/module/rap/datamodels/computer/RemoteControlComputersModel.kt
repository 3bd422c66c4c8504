/*
 * Turns the remote control computers API response text into a RemoteControlComputersModel. The
 * text is decoded once into a JsonObject and read twice: first as a RapComputersCollectionModel
 * for page details and status metadata, then entry by entry from message_response.computers, so
 * one bad computer entry is dropped while the others still load.
 */
package com.calvodex.uem.module.rap.datamodels.computer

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

/**
 * Model to parse the remote control computers API response
 */

class RemoteControlComputersModel : APIModel() {

    /**
     * Builds and returns a new model rather than filling this one; null means the metadata or
     * computers stage failed, with the cause already logged.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val remoteControlComputersModel = RemoteControlComputersModel()
        val computers_array = ArrayList<RcComputersInfo>()

        val decodedJsonObject = Json.decodeFromString<JsonObject>(jsonString)
        try {
            val remoteControlCollectionModel = Utilities.json.decodeFromJsonElement<RapComputersCollectionModel>(decodedJsonObject)
            remoteControlComputersModel.pageDetails = remoteControlCollectionModel.message_response
            // Attached before the loop fills it, so the model shows what the loop adds; without a
            // computers array it stays empty.
            remoteControlComputersModel.computersArray = computers_array

            // Only the exact string success maps to success; any other value maps to error.
            val status = if (remoteControlCollectionModel.status == "success") {
                Enums.StatusType.success
            } else {
                Enums.StatusType.error
            }
            val error_code = remoteControlCollectionModel.error_code
            val message_version = remoteControlCollectionModel.message_version
            val error_description = remoteControlCollectionModel.error_description
            remoteControlComputersModel.apiMetaData =
                ApiMetaData(status, error_description, error_code, message_version)

        } catch (e: Exception) {
            LogMaster.error(
                "Serialization Exception in RemoteControlComputersModel response_meta",
                e.message ?: e.toString()
            )
            return null
        }

        try {

            val messageResponseObject = Utilities.jsonObjectValueFor("message_response", decodedJsonObject)
            // The safe cast gives null when computers is missing or not an array, so the let block
            // is skipped.
            val computersJsonArray = messageResponseObject?.get("computers") as? JsonArray
            computersJsonArray?.let {
                for (computerElement in it) {
                    try {
                        // With three entries of which one is malformed, two reach the list and one
                        // error is logged.
                        computers_array.add(Utilities.json.decodeFromJsonElement<RcComputersInfo>(computerElement))
                    } catch (e: Exception) {
                        LogMaster.error(
                            "Serialization Exception in RemoteControlComputersModel computer element",
                            e.message ?: e.toString()
                        )
                        // even if one element fails to parse their is chance some of the element in list is valid.
                    }
                }
                remoteControlComputersModel.computersArray = computers_array
            }
        } catch (e: Exception) {
            LogMaster.error(
                "Serialization Exception in RemoteControlComputersModel computers array",
                e.message ?: e.toString()
            )
            return null
        }

        return remoteControlComputersModel
    }

    /**
     * Defaults make a directly built model read as empty.
     */
    var computersArray = ArrayList<RcComputersInfo>()
    var pageDetails: PageDetails = PageDetails()
    var apiMetaData: ApiMetaData = ApiMetaData()

}
