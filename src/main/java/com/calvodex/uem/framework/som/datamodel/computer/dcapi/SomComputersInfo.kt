/*
 * Parses a JSON array string into a new SomComputersInfo whose computerInfoList holds each element
 * decoded as ComputersInfo with Utilities.json. The instance parseJSON is called on is left
 * unchanged. The caller gets either the new model or null.
 */
package com.calvodex.uem.framework.som.datamodel.computer.dcapi

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray

class SomComputersInfo : APIModel() {

    var computerInfoList: ArrayList<ComputersInfo> = arrayListOf()

    override fun parseJSON(jsonString: String): APIModel? {
        val responseModel = SomComputersInfo()
        // The array itself is parsed with the default Json outside the try, so text that is not a
        // JSON array throws out of parseJSON instead of returning null.
        Json.decodeFromString<JsonArray>(jsonString).let { jsonArray: JsonArray ->
            val listOfComputerInfo = arrayListOf<ComputersInfo>()
            jsonArray.forEach {
                try {
                    listOfComputerInfo.add(
                        Utilities.json.decodeFromJsonElement(
                            ComputersInfo.serializer(),
                            it
                        )
                    )
                } catch (e: Exception) {
                    // A single malformed entry invalidates the whole response
                    LogMaster.error(
                        "SerializationException in SomComputersInfo",
                        e.message ?: e.toString()
                    )
                    return null
                }
            }
            responseModel.computerInfoList = listOfComputerInfo
        }
        return responseModel

    }

}
