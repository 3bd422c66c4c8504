/*
 * Parses paging numbers from JSON response strings into the mutable limit, page and total fields.
 * Parse errors are logged and swallowed, so after a failed call a field keeps its earlier value.
 */
package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int

class PageInfo {
    var limit = 0

    var page = 0

    var total = 0

    fun parseJSON(response: String) {
        try {
            val jsonObject = Json.decodeFromString<JsonObject>(response)
            // Each key is read in order, and a missing or non-primitive key throws. Fields already
            // set keep their new values: {"limit":10,"page":2} sets limit 10 and page 2, then
            // fails on total, which stays unchanged.
            limit = (jsonObject["limit"] as JsonPrimitive).int
            page = (jsonObject["page"] as JsonPrimitive).int
            total = (jsonObject["total"] as JsonPrimitive).int
        } catch (e: Exception) {
            LogMaster.error("Error-PageInfo", e.toString())
        }
    }

    /**
     * Reads the total record count from the response metadata.
     */
    fun parseMDMDevicesJSON(response: String) {
        try {
            val jsonObject = Json.decodeFromString<JsonObject>(response)
            val jsonMetaData = jsonObject["metadata"] as JsonObject

            (jsonMetaData["total_record_count"] as JsonPrimitive).also {
                // Only a string count is applied: "42" sets total to 42. A numeric 42 leaves total
                // as it was, and a non-numeric string throws NumberFormatException, which is
                // caught below.
                if (it.isString) {
                    total = it.content.toInt()
                }
            }

        } catch (e: Exception) {
            LogMaster.error("Error-PageInfo", e.toString())
        }
    }
}
