/*
 * Gson-mapped JSON body pairing a resource type string with a URSSessionRepresentation holding the
 * session key and auth details.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteAccessModel(
    @Expose
    @SerializedName(value = "resourse_type")
    var resourceType: String? = null,

    @Expose
    @SerializedName(value = "representation")
    var representation: URSSessionRepresentation? = null
)
