/*
 * Gson model of one license's terms: the edition, counts, technician availability, enabled and
 * group flags, and a list of feature names.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Count and isEnabled are non-null and default to 0 and false, while the other fields are
 * nullable, so JSON null can still reach them.
 */
data class LicenseDetails (
    @Expose
    @SerializedName("edition")
    var edition: String? = null,

    @Expose
    @SerializedName("count")
    var count: Long = 0,

    @Expose
    @SerializedName("tech_count")
    var techCount: Int? = 0,

    @Expose
    @SerializedName("is_tech_available")
    var isTechAvailable: Boolean? = false,

    @Expose
    @SerializedName("free_tech_count")
    var freeTechCount: Int? = 0,

    @Expose
    @SerializedName("is_enabled")
    var isEnabled: Boolean = false,

    @Expose
    @SerializedName("is_groups_assigned")
    var isGroupsAssigned: Boolean? = null,

    @Expose
    @SerializedName("features")
    var features: List<String>? = null
)
