/*
 * Maps one department record from JSON through Gson's serialized names.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Only departmentId lacks a default, so there is no no-argument constructor; the other three
 * fields default to null.
 */
data class Department(

    @Expose
    @SerializedName("department_id") var departmentId : String,
    @Expose
    @SerializedName("department_name") var departmentName : String? = null,
    @Expose
    @SerializedName("display_name") var displayName : String? = null,
    @Expose
    @SerializedName("is_system_generated") var isSystemGenerated : Boolean? = null

) : BaseModel
