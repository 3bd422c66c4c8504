/*
 * Wraps a nested PowerOnRepresentation and a resource_type string from JSON. Both are nullable, so
 * callers must check them before reading status.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PowerOn (@Expose
                    @SerializedName("representation")
                    var representation: PowerOnRepresentation? = null,
                    @Expose
                    @SerializedName("resource_type")
                    var resourceType: String? = null)
