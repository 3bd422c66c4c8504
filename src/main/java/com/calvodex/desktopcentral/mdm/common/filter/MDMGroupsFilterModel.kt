/*
 * Turns a JSON reply listing device groups into two parallel arrays, group ids and group names,
 * and copies them into the shared MDM_GROUP filter model. Callers run parseJSON first and pass its
 * result to setGroupFilterValues.
 */
package com.calvodex.desktopcentral.mdm.common.filter

import android.util.Log

import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

class MDMGroupsFilterModel {
    private val groupAPIValues = ArrayList<String>()
    /**
     * Starts with "Select", so display index i+1 pairs with id index i, and this list is always
     * one entry longer than the ids.
     */
    private val groupDisplayValues = arrayListOf<String>("Select")

    fun getGroupAPIValues(): Array<String> {
        return groupAPIValues.toTypedArray()
    }

    fun getGroupDisplayValues(): Array<String> {
        return groupDisplayValues.toTypedArray()
    }

    companion object {

        fun parseJSON(jsonObject: JSONObject): MDMGroupsFilterModel {
            val groupsFilterData = MDMGroupsFilterModel()
            try {

                // A missing or non-array "groups" key throws here; the catch logs and tracks it
                // and the model keeps only "Select". Entries added before a failing element are
                // kept.
                val jsonArray = jsonObject.getJSONArray("groups")
                val groupsJSONSize = jsonArray.length()

                if (groupsJSONSize > 0) {
                    for (index in 0 until groupsJSONSize) {
                        val jsonObjectGroup = jsonArray.getJSONObject(index)
                        groupsFilterData.groupAPIValues.add(jsonObjectGroup.optString("group_id"))
                        groupsFilterData.groupDisplayValues.add(jsonObjectGroup.optString("name"))
                    }
                }

            } catch (e: Exception) {
                Log.d("Error-MDMGroupsFilter", e.toString())
                TrackingService.addEvent(ZAEvents.MDM.device_group_fetch_failed, hashMapOf("Parse Error" to "May be groups json is null. $e"))
            }
            return groupsFilterData
        }

        fun setGroupFilterValues(groupsFilterData: MDMGroupsFilterModel) {
            // Both arrays are fresh copies, so later changes to this model do not reach the shared
            // filter.
            Enums.Filters.MDM_GROUP.filterModel.displayValues = groupsFilterData.getGroupDisplayValues()
            Enums.Filters.MDM_GROUP.filterModel.apiValues = groupsFilterData.getGroupAPIValues()
        }
    }
}
