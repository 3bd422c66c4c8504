/*
 * Callback for configuration actions, receiving a JSON result on success or an ErrorObject on
 * failure.
 */
package com.calvodex.desktopcentral.configurations.viewconfigurations

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface ConfigActionListener {
    fun onConfigActionSuccess(json: JSONObject)
    fun onConfigActionFailure(errorObject: ErrorObject)
}
