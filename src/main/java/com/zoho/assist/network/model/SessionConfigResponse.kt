/*
 * Top-level Gson model for a session config reply: a resource type, the Representation payload and
 * an error object, each null when absent.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionConfigResponse {
    @SerializedName("resource_type")
    @Expose
    var resourceType: String? = null

    @SerializedName("representation")
    @Expose
    var representation: Representation? = null

    @SerializedName("error")
    @Expose
    var error: ConfigError? = null
}
