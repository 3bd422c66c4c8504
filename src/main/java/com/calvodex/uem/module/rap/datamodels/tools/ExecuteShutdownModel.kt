/*
 * Parses a remote-shutdown JSON response into a new model with a progress flag, an operation
 * message and computer IDs as strings, all read from the nested remoteShutdownParams object. Any
 * failure is logged and yields null rather than a partial result.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class ExecuteShutdownModel : APIModel() {
    var inProgress: Boolean = false
    var oprMsg: String = "-"
    var computers: List<String> = listOf()
    override fun parseJSON(jsonString: String): APIModel? {
        // The result goes into a fresh instance, so the receiver is never changed; without
        // remoteShutdownParams, the defaults are returned.
        val ret = ExecuteShutdownModel()
        try {
            val jsonObj = Json.decodeFromString<JsonObject>(jsonString)
            // A present but non-object value makes this cast throw, which ends in the catch and
            // returns null.
            val remoteShutdownParams = if (jsonObj.containsKey("remoteShutdownParams")) jsonObj["remoteShutdownParams"] as JsonObject else null
            if (remoteShutdownParams != null) {
                ret.inProgress = Utilities.booleanValueFor("inProgress", remoteShutdownParams)
                ret.oprMsg = Utilities.stringValueFor("oprMsg", remoteShutdownParams)
                // The computers text is decoded as a JSON array of numbers, so "[12,34]" becomes
                // ["12","34"]; non-numeric text throws.
                ret.computers =
                    Json.decodeFromString<List<Long>>(Utilities.stringValueFor("computers", remoteShutdownParams))
                        .map { it.toString() }
            }

            return ret
        } catch (e: Exception) {
            LogMaster.error("ParseErr:ExecuteShutdownModel", e.message ?: e.toString())
            return null
        }
    }
}
