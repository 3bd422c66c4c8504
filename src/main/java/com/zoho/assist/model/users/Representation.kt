/*
 * Holds one user's profile as Gson parses it from JSON: identifier, role, organisation details,
 * license and departments, each read from the snake_case key named in its SerializedName.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Every property is nullable and defaults to null, so callers must null-check each one before use.
 */
data class Representation(

    @SerializedName("zuid")
    @Expose
    var zuid: String? = null,

    @SerializedName("role")
    @Expose
    var userRole: UserRole? = null,

    @SerializedName("org_details")
    @Expose
    var orgDetails: OrgDetails? = null,

    @SerializedName("license")
    @Expose
    var license: UserLicense? = null,

    @SerializedName("departments")
    @Expose
    var departments: List<Department>? = null,

    @SerializedName("preferred_department")
    @Expose
    var preferredDepartment: String? = null,

    ) : BaseModel
