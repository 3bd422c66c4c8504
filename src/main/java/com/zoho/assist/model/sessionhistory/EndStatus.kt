/*
 * Holds the nullable Boolean from the JSON "status" key; null means the key was absent.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EndStatus(
    @Expose
    @SerializedName("status")
    var status: Boolean? = null)
