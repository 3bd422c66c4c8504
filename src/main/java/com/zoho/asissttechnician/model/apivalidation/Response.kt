/*
 * Gson maps the JSON keys error, uri and result into these fields, and any key missing from the
 * payload leaves its field null.
 */
package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.assist.network.model.Error

data class Response(
    @SerializedName("error")
    @Expose
    var error:Error? = null,

    @SerializedName("uri")
    @Expose
    var uri: String? = null,

    @SerializedName("result")
    @Expose
    var result: Result? = null
)
