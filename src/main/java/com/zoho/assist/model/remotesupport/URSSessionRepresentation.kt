/*
 * Gson-mapped session key, auth key and auth type, read from snake_case JSON keys.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * sessionId is filled from the JSON key session_key, not session_id.
 */
data class URSSessionRepresentation(
    @Expose
    @SerializedName(value = "session_key")
    var sessionId: String? = null,

    @Expose
    @SerializedName(value = "auth_key")
    var authKey: String? = null,

    @Expose
    @SerializedName(value = "auth_type")
    var authType: String? = null
)
