/*
 * Describes an empty-state view as a resource name and main text, plus optional sub text, a size
 * that defaults to 250 by 250, and an action button that starts hidden with View.GONE.
 */
package com.zoho.assist.model.base

import android.graphics.drawable.Drawable
import android.view.View
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Gson uses each key in SerializedName, so resourceFileName is stored as "resource". Only
 * resourceFileName and emptyText must be passed in; the other properties have defaults.
 */
data class EmptyView(
    @Expose
    @SerializedName("resource")
    var resourceFileName: String,
    @Expose
    @SerializedName("emptyText")
    var emptyText: String,
    @Expose
    @SerializedName("subTextAvailable")
    var subTextAvailable: Boolean=false,
    @Expose
    @SerializedName("subText")
    var subText: String="",
    @Expose
    @SerializedName("width")
    var width: Float = 250f,
    @Expose
    @SerializedName("height")
    var height: Float = 250f,
    @Expose
    @SerializedName("actionVisibility")
    var actionVisibility: Int = View.GONE,
    @Expose
    @SerializedName("actionBackground")
    var actionBackground: Drawable? = null,
    @Expose
    @SerializedName("actionText")
    var actionText: String="",
) :BaseModel
