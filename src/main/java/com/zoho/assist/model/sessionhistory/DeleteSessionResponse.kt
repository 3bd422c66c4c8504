/*
 * Gson model of a session delete reply: a resource type plus a Status under "representation". Gson
 * maps fields by key, so their order here has no effect.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class DeleteSessionResponse(@Expose
                                 @SerializedName("resource_type") var resource_type: String? = null,
                                 @Expose
                                 @SerializedName("representation") var representation: Status? = null
) : BaseModel
