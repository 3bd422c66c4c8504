/*
 * Holds a resource name and loader text for a footer view.
 */
package com.zoho.assist.model.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Gson stores text under the key "loaderText".
 */
data class FooterView(
    @Expose
    @SerializedName("resource")
    var resourceFileName: String,
    @Expose
    @SerializedName("loaderText")
    var text: String
) :BaseModel
