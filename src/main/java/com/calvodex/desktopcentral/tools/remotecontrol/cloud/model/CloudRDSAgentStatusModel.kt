/*
 * Holds an agent status read from the "computers" object of a JSON response. parseJSON copies
 * three string fields from it, and on any exception it logs the error and returns the model with
 * its fields as they stand.
 */
package com.calvodex.desktopcentral.tools.remotecontrol.cloud.model

import android.util.Log

import org.json.JSONObject

class CloudRDSAgentStatusModel {
    var reqTimeout = ""
    var resId = ""
    var service = ""

    companion object {
        fun parseJSON(json: JSONObject): CloudRDSAgentStatusModel {
            val cms = CloudRDSAgentStatusModel()
            try {
                // A missing "computers" object throws here, so all three fields stay empty.
                val jo: JSONObject = json.getJSONObject("computers")
                cms.reqTimeout = jo.optString("requestTimedOut")
                cms.resId = jo.optString("resourceID")
                cms.service = jo.optString("service")
            } catch (e: Exception) {
                Log.d("AgentCheckStatus-EX", e.toString())
            }
            return cms
        }
    }
}
