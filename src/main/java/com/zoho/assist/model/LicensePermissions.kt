/*
 * Gson model pairing a license module name with its list of feature names.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Missing JSON keys leave these fields null.
 */
data class LicensePermissions(
    @Expose
    @SerializedName("features")
    var features: List<String>? = null,
    @Expose
    @SerializedName("module")
    var module: String? = null
)
