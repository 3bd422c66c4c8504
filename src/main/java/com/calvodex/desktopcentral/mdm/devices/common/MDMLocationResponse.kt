/*
 * Callback pair for a location lookup: success gets one location JSON object, and failure gets an
 * ErrorObject.
 */
package com.calvodex.desktopcentral.mdm.devices.common

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

interface MDMLocationResponse {
    fun onLocationFetchSuccess(locationJSON: JSONObject)
    fun onLocationFetchFailure(errorObject: ErrorObject)
}
