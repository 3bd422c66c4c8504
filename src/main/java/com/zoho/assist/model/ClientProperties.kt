/*
 * Gson-mapped client settings: a client ID and two access flags read from upper-case JSON keys.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep null or
 * false.
 */
data class ClientProperties (

    @Expose
    @SerializedName("CLIENT_ID")
    var clientId: String? = null,

    @Expose
    @SerializedName("VIEW_ONLY_ACCESS")
    var viewOnlyAccess: Boolean = false,

    @Expose
    @SerializedName("PRESENTER")
    var presenter: Boolean = false
)
