/*
 * Holds a Gson-parsed JSON response, with a resource_type string and a nested representation
 * object that carries the session counts.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Both fields are nullable and default to null, so an absent key leaves that field null.
 */
data class SessionHistoryCountResponse(
        @SerializedName("resource_type")
        @Expose
         var resource_type: String? = null,
        @SerializedName("representation")
        @Expose
         var representation: SessionHistoryCounts? = null
) : BaseModel
