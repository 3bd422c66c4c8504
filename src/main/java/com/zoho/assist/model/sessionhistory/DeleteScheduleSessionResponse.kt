/*
 * Gson model of a scheduled-session delete reply: a resource type string and a Statue under
 * "representation", each null when absent.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class DeleteScheduleSessionResponse(
    @Expose
    @SerializedName("representation")
    var representation: Statue? = null,
    @Expose
    @SerializedName("resource_type")
    var resource_type: String? = null
) : BaseModel
