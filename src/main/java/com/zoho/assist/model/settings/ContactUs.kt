/*
 * Maps a reply from a Gson-read JSON object in which every key ends in the same numeric suffix,
 * holding a success string, optional lists of validation errors and alerts, an info object and a
 * next-URL rule.
 */
package com.zoho.assist.model.settings

import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Only the info and next-URL rule fields lack defaults and must be passed to the constructor; the
 * strings default to empty and the lists to null.
 */
data class ContactUs(
    @SerializedName("success593867000000017009")
    var success593867000000017009: String = "",
    @SerializedName("errors593867000000017009")
    var errors593867000000017009: List<ValidationError>? = null,
    @SerializedName("alert593867000000017009")
    var alert593867000000017009: List<Any>? = null,
    @SerializedName("generatedjs593867000000017009")
    var generatedjs593867000000017009: String = "",
    @SerializedName("info593867000000017009")
    var info593867000000017009: Info593867000000017009,
    @SerializedName("nexturl593867000000017009")
    var nexturl593867000000017009: String = "",
    @SerializedName("nexturl_rule593867000000017009")
    var nexturlRule593867000000017009: NexturlRule593867000000017009,
):BaseModel
