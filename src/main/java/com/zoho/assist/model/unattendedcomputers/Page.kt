/*
 * Gson maps the JSON keys next, first and last to nullable strings, and each stays null when its
 * key is absent.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Page(@Expose
                @SerializedName("next")
                var next: String? = null,
                @Expose
                @SerializedName("first")
                var first: String? = null,
                @Expose
                @SerializedName("last")
                var last: String? = null)
