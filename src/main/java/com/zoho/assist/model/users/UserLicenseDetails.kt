/*
 * Holds one license's edition, counts, technician flags and feature names from JSON.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * count and isEnabled are non-null, defaulting to 0 and false; the technician fields also default
 * to 0 or false but stay nullable.
 */
data class UserLicenseDetails(

    @SerializedName("edition")
    @Expose
    var edition: String? = null,

    @SerializedName("count")
    @Expose
    var count: Long = 0,

    @SerializedName("tech_count")
    @Expose
    var techCount: Int? = 0,

    @SerializedName("is_tech_available")
    @Expose
    var isTechAvailable: Boolean? = false,

    @SerializedName("free_tech_count")
    @Expose
    var freeTechCount: Int? = 0,

    @SerializedName("is_enabled")
    @Expose
    var isEnabled: Boolean = false,

    @SerializedName("is_groups_assigned")
    @Expose
    var isGroupsAssigned: Boolean? = null,

    @SerializedName("features")
    @Expose
    var features: List<String>? = null,
)
