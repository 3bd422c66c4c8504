/*
 * Turns a targets JSON payload into a list of TargetScopeModel objects, each sorting its Target
 * entries into main, include and exclude lists. parseJSON walks three nested arrays: allTargets,
 * then singleTargetComponent, then rowValues. From each row it builds one comma-joined display
 * string. Every model is Serializable, so a parsed list can be passed along as a single value.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations.model.detail

import com.calvodex.desktopcentral.configurations.viewconfigurations.constants.ConfigDetailEnums.TargetType
import com.zoho.assist.util.Log

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Holds one allTargets entry's targets, split into three lists by the row's isMainTarget and
 * isExclude flags.
 */
class TargetScopeModel : Serializable {

    var includeItems = ArrayList<Target>()
    var excludeItems = ArrayList<Target>()
    var mainTarget = ArrayList<Target>()

    companion object {

        @JvmStatic
        fun parseJSON(targetDataJSON: JSONObject): ArrayList<TargetScopeModel> {
            val targetScopeModelList = ArrayList<TargetScopeModel>()
            try {
                val allTargetArray = targetDataJSON.getJSONArray("allTargets")
                if (allTargetArray.length() > 0) {
                    for (m in 0 until allTargetArray.length()) {
                        val targetScopeModel = TargetScopeModel()
                        val singleTargetComponentArray = allTargetArray
                            .getJSONObject(m)
                            .getJSONArray("singleTargetComponent")
                        if (singleTargetComponentArray.length() > 0) {
                            for (i in 0 until singleTargetComponentArray.length()) {
                                val singleTargetRowObject = singleTargetComponentArray
                                    .getJSONObject(i)
                                    .getJSONObject("singleTargetRow")
                                val rowPropObj = singleTargetRowObject
                                    .getJSONObject("rowProperties")
                                // A missing targetType is passed as -1 to setTargetType, so the
                                // enum decides which value an absent type becomes.
                                val targetType = TargetType
                                    .setTargetType(rowPropObj.optInt("targetType", -1))
                                // Collects every rowValues entry of this row into one display
                                // string.
                                val rowVal = StringBuilder()
                                val rowValArray = singleTargetRowObject.getJSONArray("rowValues")
                                if (rowValArray.length() > 0) {
                                    for (j in 0 until rowValArray.length()) {
                                        // COMPUTER and USER rows show the typed-in value, while
                                        // every other type shows the server's display text. A
                                        // missing field contributes "-".
                                        rowVal.append(
                                            if (
                                                targetType == TargetType.COMPUTER ||
                                                targetType == TargetType.USER
                                            ) {
                                                rowValArray.getJSONObject(j).optString("enteredValue", "-")
                                            } else {
                                                rowValArray.getJSONObject(j).optString("targetDisplayText", "-")
                                            }
                                        )
                                        // Adds a separator after every value except the last, so
                                        // the values "PC1" and "PC2" become "PC1, PC2". Nothing is
                                        // added while the builder is still empty, such as when the
                                        // first value is an empty string.
                                        if (rowVal.isNotEmpty() && j != rowValArray.length() - 1) {
                                            rowVal.append(", ")
                                        }
                                    }
                                }
                                // A row flagged as both main and exclude goes into mainTarget,
                                // because that check runs first. A row with neither flag goes into
                                // includeItems.
                                val isMainTarget = rowPropObj.optBoolean("isMainTarget", false)
                                val isExcludeTarget = rowPropObj.optBoolean("isExclude", false)
                                // Rows whose type resolves to DEFAULT are skipped entirely and
                                // appear in none of the three lists.
                                if (targetType != TargetType.DEFAULT) {
                                    if (isMainTarget) {
                                        targetScopeModel.mainTarget.add(Target(targetType, rowVal.toString()))
                                    } else if (isExcludeTarget) {
                                        targetScopeModel.excludeItems.add(Target(targetType, rowVal.toString()))
                                    } else {
                                        targetScopeModel.includeItems.add(Target(targetType, rowVal.toString()))
                                    }
                                }
                            }
                        }
                        // The model is added even when it has no rows, so the list length always
                        // equals the number of allTargets elements parsed.
                        targetScopeModelList.add(targetScopeModel)
                    }
                }
            } catch (e: Exception) {
                Log.d("Err-TargetScopeModel", e.toString())
            }
            return targetScopeModelList
        }
    }
}
