/*
 * Wraps one nullable category id, which Gson maps to the JSON key "category_id".
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class Category(
    @Expose
    @SerializedName("category_id")
    var category_id: Long? = null
) : BaseModel
