/*
 * Builds the JSON request message for the command prompt tool. It holds a fixed message version
 * and tool id, plus the request id and the flag and code from RequestCode, and then adds any extra
 * parameters as top-level keys.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

import com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel.RequestCode
import org.json.JSONObject

class CmdCommandRequestData(private val requestId: Int, private val requestCode: RequestCode, private val requestParams: HashMap<String, String>?) {
    private val messageVersion = 1.0
    private val toolId = 4

    val json: JSONObject
        @JvmName("getJSON")
        get() {
            val json = JSONObject()
            json.put("messageVersion", messageVersion)
            json.put("toolId", toolId)
            json.put("requestId", requestId)
            json.put("isNormal", requestCode.isNormal)
            json.put("requestCode", requestCode.code)
            // Parameters are added after the fixed keys, so a parameter named "requestId" replaces
            // the value set above. A null map adds nothing.
            if (requestParams != null) {
                for (entry in requestParams) {
                    json.put(entry.key, entry.value)
                }
            }
            return json
        }
}
