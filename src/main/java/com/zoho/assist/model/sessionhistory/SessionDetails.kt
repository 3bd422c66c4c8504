package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Data class SessionDetails
 */
data class SessionDetails(
        @Expose
        @SerializedName("representation")
        var representation: Session? = null,

        @Expose
        @SerializedName("resource_type")
        var resourceType: String?=null,

) : BaseModel
