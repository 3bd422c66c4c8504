/*
 * Gson-mapped JSON wrapper pairing a resource type string with a nested SessionRepresentation, and
 * any key absent from the JSON leaves its property null.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteSupportModel(
    @Expose
    @SerializedName(value = "resourse_type")
    var resourseType: String? = null,

    @Expose
    @SerializedName(value = "representation")
    var representation: SessionRepresentation? = null
)
