/*
 * Gson-mapped details of one session: customer and technician URLs, the session id, and the
 * authentication key and type. Every property defaults to null, so missing JSON keys stay null.
 */
package com.zoho.assist.model.remotesupport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SessionRepresentation(
    @Expose
    @SerializedName(value = "customer_url")
    var customerUrl: String? = null,

    @Expose
    @SerializedName(value = "technician_url")
    var technicianUrl: String? = null,

    @Expose
    @SerializedName(value = "session_id")
    var sessionId: String? = null,

    @Expose
    @SerializedName(value = "authkey")
    var authKey: String? = null,

    @Expose
    @SerializedName(value = "authtype")
    var authType: String? = null
)
