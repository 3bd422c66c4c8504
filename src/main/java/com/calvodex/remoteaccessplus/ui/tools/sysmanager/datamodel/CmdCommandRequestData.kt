/*
 * Builds the JSON for one command request from a fixed version and tool id, the request id, the
 * code and isNormal flag of the RequestCode, a terminal flag for Linux targets, and then any extra
 * parameters.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel

import com.calvodex.uem.framework.filters.OSPlatformType
import org.json.JSONObject

class CmdCommandRequestData(
    private val requestId: Int,
    private val requestCode: RequestCode,
    private val requestParams: HashMap<String, String>?,
    private val platform: OSPlatformType?
) {

    private val messageVersion: Double = 1.0
    private val toolId: Int = 4

    fun getJSON(): JSONObject {
        val mJSONObject = JSONObject()
        mJSONObject.put("messageVersion", messageVersion)
        mJSONObject.put("toolId", toolId)
        mJSONObject.put("requestId", requestId)
        mJSONObject.put("isNormal", requestCode.isNormal)
        mJSONObject.put("requestCode", requestCode.code)
        if (platform == OSPlatformType.LINUX) {
            // The value is the string "true", not a JSON boolean.
            mJSONObject.put("isTerminal", "true")
        }
        // Parameters are written last, so a key such as "requestId" overwrites the fixed field. A
        // null map adds nothing.
        requestParams?.apply {
            for ((key, value) in this) {
                mJSONObject.put(key, value)
            }
        }
        return mJSONObject
    }
}
