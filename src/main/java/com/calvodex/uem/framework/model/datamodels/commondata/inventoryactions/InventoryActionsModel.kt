/*
 * Turns a JSON actions response into a list of ActionGroupModel entries, one per element of
 * resourceActions, each filled with ActionModel items built from that element's actionList. The
 * deviceID under resourceMeta is read first and copied into every group built. Any exception is
 * logged, and the groups built up to that point are returned, so callers get an empty or partial
 * list instead of an exception.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.inventoryactions

import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class InventoryActionsModel {

    /**
     * By default a group named reportsAction is dropped; passing true keeps it.
     */
    fun parseJsonAndGetActionsGrouped(actionsResponseJson : String, isReportsActionNeeded : Boolean = false): MutableList<ActionGroupModel> {
        var actionsList = mutableListOf<ActionGroupModel>()
        val actionsParentJson = "resourceActions"
        // Shares the key with actionNameJson: at group level it holds the group name, at item
        // level it holds the endpoint.
        val actionGroupJson = "actionName"
        val actionsChild = "actionList"
        val actionDisplayJson = "displayName" // this will hold the actual name of the action to be displayed on the UI
        val isEnabledJson = "isEnabled" // this will tell whether to show the action to the user or not
        val actionNameJson = "actionName" // this will hold the endpoint for the corresponding action
        val resourceMetaJson = "resourceMeta"
        val deviceIdJson = "deviceID"
        try{
            val jsonResponse = Json.decodeFromString<JsonObject>(actionsResponseJson)

            var deviceIDForMDMActions : String? = null

            // If resourceMeta or its deviceID is absent, every group gets a null device id.
            jsonResponse.jsonObject[resourceMetaJson]?.jsonObject.also {
                deviceIDForMDMActions = it?.get(deviceIdJson)?.jsonPrimitive?.content
            }

            // Parsing the actions and building them under the corresponding headers of the UI
            jsonResponse.jsonObject[actionsParentJson]?.jsonArray?.also {
                it.jsonArray.size.let {
                    for(eachGroup in 0 until it) {
                        val actionModelList = arrayListOf<ActionModel>()
                        // A group element that is not a JSON object throws here, so parsing ends
                        // in the catch below.
                        val groupJson = jsonResponse.jsonObject[actionsParentJson]?.jsonArray?.get(eachGroup) as JsonObject
                        // A group without actionName gets the empty string as its name.
                        val actionGroupName = if(groupJson.containsKey(actionGroupJson)) groupJson[actionGroupJson]?.jsonPrimitive!!.content else ""
                        // The match ignores case, so a group named REPORTSACTION is also skipped
                        // when the flag is false.
                        if(!isReportsActionNeeded && actionGroupName.contentEquals("reportsAction", true)) continue
                        // A group with no actionList is still added, with an empty action list.
                        val actionsChildList = groupJson[actionsChild]?.jsonArray
                        actionsChildList?.also {
                            for(i in it) {
                                val jsonObj = i.jsonObject
                                val actionDisplayName = if(jsonObj.containsKey(actionDisplayJson)) jsonObj[actionDisplayJson]?.jsonPrimitive?.content else null
                                val actionName = if(jsonObj.containsKey(actionNameJson)) jsonObj[actionNameJson]?.jsonPrimitive?.content else null
                                // A missing isEnabled means enabled, unlike ActionModel's default
                                // of false. A value that is not a boolean throws and ends the
                                // whole parse.
                                val actionEnabled = if(jsonObj.containsKey(isEnabledJson)) jsonObj[isEnabledJson]?.jsonPrimitive!!.boolean else true
                                // Items lacking either displayName or actionName are skipped
                                // without logging.
                                if(actionDisplayName == null || actionName == null) continue
                                // The JSON displayName becomes actionName, and the JSON actionName
                                // becomes actionEndpoint.
                                val actionModel = ActionModel(
                                    actionName = actionDisplayName,
                                    isActionEnabled = actionEnabled,
                                    actionEndpoint = actionName,
                                    actionGroup = actionGroupName
                                )
                                actionModelList.add(actionModel)
                            }
                        }
                        val actionGroupModel = ActionGroupModel(actionGroupName, actionModelList, deviceIDForMDMActions)
                        actionsList.add(actionGroupModel)
                    }
                }
            }

        } catch (ex : Exception) {
            // Only the exception's text is logged, so the caller cannot tell a failed parse from a
            // response with no groups.
            LogMaster.error("Exception in parsing actions list", ex.toString())
        }

        return actionsList

    }


    companion object {
        private val _instance : InventoryActionsModel? = null

        val instance : InventoryActionsModel
            get() {
                return _instance ?: InventoryActionsModel()
            }
    }
}
