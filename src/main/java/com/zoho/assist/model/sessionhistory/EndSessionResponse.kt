/*
 * Gson model of an end-session reply whose "representation" wraps an EndStatus, so the outcome is
 * read as representation?.status. Either level may be null.
 */
package com.zoho.assist.model.sessionhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class EndSessionResponse(@Expose
                              @SerializedName("resource_type")var resource_type: String? = null,
                              @Expose
                              @SerializedName("representation") var representation: EndStatus? = null): BaseModel
