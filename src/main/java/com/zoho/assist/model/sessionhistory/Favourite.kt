/*
 * Gson model of one favourite entry with emails, date and name strings. isFavourite carries no
 * JSON annotations and starts as true.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class Favourite(
    @Expose
    @SerializedName("emails")
    var emails: String? = null,
    @Expose
    @SerializedName("date")
    var date: String? = null,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    var isFavourite: Boolean? = true): BaseModel
