/*
 * Gson model of a monitor count and the list read from the capitalised key Monitors; count is not
 * checked against the list size.
 */
package com.zoho.assist.ui.streaming.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class MonitorDetails(

        @SerializedName("count" )
        @Expose
        var count: Int,
        @SerializedName("Monitors" )
        @Expose
        var monitors: List<Monitor>? = null

):BaseModel
