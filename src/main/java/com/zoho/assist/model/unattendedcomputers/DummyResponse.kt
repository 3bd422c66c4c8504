/*
 * Holds a single optional string read from and written to the JSON key response.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DummyResponse
(
    @Expose
    @SerializedName("response")
    var response: String? = null
)
