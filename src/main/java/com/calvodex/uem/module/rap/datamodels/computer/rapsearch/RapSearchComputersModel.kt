/*
 * Turns a search response into a new RapSearchComputersModel that holds a list of RapComputerData.
 * The outer JSON is read as a list of strings. Each string is parsed as an object, and its
 * "computerData" member is decoded into one list item.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class RapSearchComputersModel : APIModel() {

    var searchComputersList: ArrayList<RapComputerData> = ArrayList()

    /**
     * Returns a fresh model instead of filling this instance, so callers must use the returned
     * value.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val tempSearchComputers = arrayListOf<RapComputerData>()
        val rapSearchComputersModel = RapSearchComputersModel()
        // The response is an array of JSON-encoded strings, each holding one entry
        val encodedEntries = Json.decodeFromString(ListSerializer(String.serializer()), jsonString)
        // If an entry string is not a JSON object, this outer catch ends the whole loop and
        // returns null, even when earlier entries parsed.
        return try {
            for (encodedEntry in encodedEntries) {
                val jsonObject = Utilities.json.decodeFromString(JsonObject.serializer(), encodedEntry)
                // When the "computerData" lookup yields null, the entry is skipped without any
                // log.
                Utilities.jsonObjectValueFor("computerData", jsonObject)?.let { computerData ->
                    try {
                        tempSearchComputers.add(
                            Utilities.json.decodeFromJsonElement(RapComputerData.serializer(), computerData)
                        )
                    } catch (serializationException: Exception) {
                        // A malformed computerData is logged and dropped, so three entries with
                        // one bad one give a list of two.
                        LogMaster.error(
                            "SerializationException in RapSearchComputersModel computerData",
                            serializationException.message ?: serializationException.toString()
                        )
                    }
                }
            }
            rapSearchComputersModel.searchComputersList = tempSearchComputers
            rapSearchComputersModel
        } catch (serializationException: Exception) {
            LogMaster.error(
                "SerializationException in RapSearchComputersModel array",
                serializationException.message ?: serializationException.toString()
            )
            null
        }
    }
}
