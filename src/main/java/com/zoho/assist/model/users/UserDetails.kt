/*
 * Wraps a user payload: a resource type string next to the nested Representation that holds the
 * user's fields.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class UserDetails(

    @SerializedName("resource_type")
    @Expose
    var resourceType: String? = null,

    @SerializedName("representation")
    @Expose
    var representation: Representation? = null,

    ) : BaseModel
