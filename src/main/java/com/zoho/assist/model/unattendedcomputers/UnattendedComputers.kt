/*
 * Maps a representation key that holds a ComputersRepresentation object, plus a resource_type
 * string. Both fields are nullable.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnattendedComputers(
    @Expose
    @SerializedName("representation")
    var representation: ComputersRepresentation? = null,
    @Expose
    @SerializedName("resource_type")
    var resourceType: String? = null
)
