/*
 * Gson model holding a session's key, token and type strings, each null when its JSON key is
 * missing.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionDetails {
    @SerializedName("session_key")
    @Expose
    var sessionKey: String? = null

    @SerializedName("session_token")
    @Expose
    var sessionToken: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
}
