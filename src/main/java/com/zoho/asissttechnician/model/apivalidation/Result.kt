/*
 * Wraps the meeting object found under the result key, and Gson leaves meeting null when that key
 * is absent.
 */
package com.zoho.asissttechnician.model.apivalidation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.assist.network.model.Meeting

data class Result(
    @SerializedName("meeting")
    @Expose
    var meeting: Meeting? = null
)
