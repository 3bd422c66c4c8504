/*
 * Holds the parsed reply from starting a session: a customer URL, a technician URL and the session
 * id.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Property names keep the JSON snake_case spelling, and every field is a nullable String that
 * defaults to null.
 */
data class StartSessionResponse(
        @SerializedName("customer_url")
        @Expose
         var customer_url: String? = null,
        @SerializedName("technician_url")
        @Expose
         var technician_url: String? = null,
        @SerializedName("session_id")
        @Expose
         var session_id: String? = null
) : BaseModel
