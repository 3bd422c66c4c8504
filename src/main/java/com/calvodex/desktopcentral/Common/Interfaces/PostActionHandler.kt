package com.calvodex.desktopcentral.Common.Interfaces

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

/**
 * Result callback for a POST action; both arguments are nullable, so handle null.
 */
interface PostActionHandler {
    fun onSuccess(json: JSONObject?)
    fun onError(error: ErrorObject?)
}
