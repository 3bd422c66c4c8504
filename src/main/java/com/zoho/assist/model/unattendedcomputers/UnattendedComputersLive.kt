/*
 * Reads representation directly as a list of Computer objects rather than as a wrapper object,
 * alongside a nullable resource_type string.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnattendedComputersLive(
    @Expose
    @SerializedName("representation")
    var representation: ArrayList<Computer>? = null,
    @Expose
    @SerializedName("resource_type")
    var resourceType: String? = null
)
