/*
 * Maps an organization's zsoid and name from JSON.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * With all defaults, absent keys leave zsoid at 0 and orgName null.
 */
data class OrgDetails(

    @Expose
    @SerializedName("zsoid") var zsoid: Long = 0,
    @Expose
    @SerializedName("org_name") var orgName: String? = null

) : BaseModel
