/*
 * Pairs a module name with a list of feature names, read from the module and features JSON keys.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserLicensePermissions(

    @SerializedName("features")
    @Expose
    var features: List<String>? = null,

    @SerializedName("module")
    @Expose
    var module: String? = null,
)
