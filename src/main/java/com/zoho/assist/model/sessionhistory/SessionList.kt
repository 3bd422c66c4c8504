/*
 * Maps a JSON response whose representation array becomes a list of Session objects, plus its
 * resource_type.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

import java.util.ArrayList

/**
 * A missing or null array leaves representation null rather than empty, so callers must null-check
 * it.
 */
data class SessionList(
        @SerializedName("representation")
        @Expose
         var representation: ArrayList<Session>? = null,
        @SerializedName("resource_type")
        @Expose
         var resourceType: String? = null

) : BaseModel
