/*
 * Same fields as SessionDetails, used as the session_details part of Representation; each string
 * stays null when absent.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionDetailsConfig {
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
