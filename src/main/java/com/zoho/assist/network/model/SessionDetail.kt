/*
 * Wraps the expiry_time value of a session as a non-null Long.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SessionDetail(
    @SerializedName("expiry_time")
    @Expose
    var expiryTime: Long
)
