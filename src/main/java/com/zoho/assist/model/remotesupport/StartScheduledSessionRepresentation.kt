/*
 * Gson-mapped fields: a numeric key plus an authentication key and type.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * key is a Long, unlike the String session identifiers in the sibling representations.
 */
data class StartScheduledSessionRepresentation(
    @Expose
    @SerializedName(value = "key")
    var key: Long? = null,

    @Expose
    @SerializedName(value = "authkey")
    var authKey: String? = null,

    @Expose
    @SerializedName(value = "authtype")
    var authtype: String? = null
)
