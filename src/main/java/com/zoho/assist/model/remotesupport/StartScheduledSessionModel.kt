/*
 * Gson-mapped JSON wrapper pairing a resource type string with a
 * StartScheduledSessionRepresentation carrying a numeric key and authentication fields.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StartScheduledSessionModel(
    @Expose
    @SerializedName(value = "resource_type")
    var resourceType: String? = null,

    @Expose
    @SerializedName(value = "representation")
    var representation: StartScheduledSessionRepresentation? = null
)
