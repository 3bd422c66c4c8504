/*
 * Carries three nullable Long counts that Gson reads from a JSON object.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * The Kotlin names differ from the JSON keys: historyCount is read from recent_session_count and
 * favouritesCount is read from favourite_count.
 */
data class SessionHistoryCounts(
        @SerializedName("session_count")
        @Expose
         var sessionCount: Long? = null,
        @SerializedName("recent_session_count")
        @Expose
         var historyCount: Long? = null,
        @SerializedName("favourite_count")
        @Expose
         var favouritesCount: Long? = null
) : BaseModel
