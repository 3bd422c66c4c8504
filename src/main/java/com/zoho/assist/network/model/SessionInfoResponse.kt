/*
 * Top-level session info reply pairing the SessionInfoRepresentation payload with its
 * resource_type string.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SessionInfoResponse(

    @SerializedName("representation")
    @Expose
    var representation: SessionInfoRepresentation,

    @SerializedName("resource_type")
    @Expose
    var resourceType: String

    )
