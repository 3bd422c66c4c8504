/*
 * Turns a JSON response's "APPACCOUNTS" array into a list of app-account records, one per array
 * element. Each field is copied from a fixed key, or keeps its default when that key is absent.
 * parseJSON builds new instances and leaves the receiver's own fields untouched, so any instance
 * can act as the parser.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.multipleappaccounts

import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class MAAInstanceItem() {

    var appAccountEncodedName: String = ""
    var appAccountName: String = ""
    var appAccountEncodedId: String = ""
    var appAccountDescription: String = ""
    var appAccountLogoURL: String = ""
    var isDefaultAccount: Boolean = false

    fun parseJSON(response: String): MutableList<MAAInstanceItem> {
        val itemsArrayList = mutableListOf<MAAInstanceItem>()
        try {
            // If the "APPACCOUNTS" key is missing, this throws, and the catch turns that into a
            // log entry and an empty list.
            val appAccounts = Json.decodeFromString(JsonObject.serializer(), response)["APPACCOUNTS"]?.jsonArray
                ?: throw Exception("NO DATA FOUND FOR APP ACCOUNTS")
            for (i in 0 until appAccounts.size) {
                val jsonObject = appAccounts[i].jsonObject
                itemsArrayList.add(MAAInstanceItem().apply {
                    appAccountEncodedName = if (jsonObject.containsKey("ENCODED_NAME")) jsonObject["ENCODED_NAME"]!!.jsonPrimitive.content else ""
                    appAccountDescription = if (jsonObject.containsKey("DESCRIPTION")) jsonObject["DESCRIPTION"]!!.jsonPrimitive.content else ""
                    appAccountLogoURL = if (jsonObject.containsKey("LOGO_URL")) jsonObject["LOGO_URL"]!!.jsonPrimitive.content else ""
                    appAccountEncodedId = if (jsonObject.containsKey("ENCODED_ID")) jsonObject["ENCODED_ID"]!!.jsonPrimitive.content else ""
                    appAccountName = if (jsonObject.containsKey("APPACCOUNT_NAME")) jsonObject["APPACCOUNT_NAME"]!!.jsonPrimitive.content else ""
                    // boolean throws for any value other than true or false, so the loop stops
                    // there: with three elements and a bad isDefault in the second, only the first
                    // is returned.
                    isDefaultAccount = if (jsonObject.containsKey("isDefault")) jsonObject["isDefault"]!!.jsonPrimitive.boolean else false
                })
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown, so callers cannot tell a failure from an empty
            // array.
            LogMaster.error("Error-MAAInstanceItemJSONParsing", e.toString())
        }
        return itemsArrayList
    }

}
