/*
 * Gson model of one monitor's edges and its index. JSON keys match the property names, and @Expose
 * keeps the fields when Gson excludes unannotated ones.
 */
package com.zoho.assist.ui.streaming.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class Monitor(
        @SerializedName("bottom")
        @Expose
        var bottom: Int,

        @SerializedName("index")
        @Expose
        var index: Int,

        @SerializedName("top")
        @Expose
        var top: Int,

        @SerializedName("right")
        @Expose
        var right: Int,

        @SerializedName("left")
        @Expose
        var left: Int
) : BaseModel
