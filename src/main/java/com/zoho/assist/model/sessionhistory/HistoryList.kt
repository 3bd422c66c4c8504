package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.assist.model.unattendedcomputers.Page
import com.zoho.base.BaseModel

/**
 * Data class HistoryList
 */
data class HistoryList(
        @Expose
        @SerializedName("total_count")
        var totalCount: Int = 0,

        @Expose
        @SerializedName("representation")
        var representation: ArrayList<History>? = null,

        @Expose
        @SerializedName("page")
        var page : Page?=null,

        @Expose
        @SerializedName("resource_type")
        var resourceType: String?=null,

        ) : BaseModel
