/*
 * Wraps a single nullable string read from the JSON key statue.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models here, it does not implement BaseModel.
 */
data class Statue(
        @SerializedName("statue")
        @Expose
         var statue: String? = null
)
