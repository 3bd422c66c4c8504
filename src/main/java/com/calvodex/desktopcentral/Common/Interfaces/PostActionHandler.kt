package com.calvodex.desktopcentral.Common.Interfaces

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

/**
 * Result callback for a POST action; PostActionBuilder passes the server's reply or error.
 */
interface PostActionHandler {
    fun onSuccess(json: JSONObject)
    fun onError(error: ErrorObject)
}
