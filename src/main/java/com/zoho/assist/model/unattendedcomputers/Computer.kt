package com.zoho.assist.model.unattendedcomputers

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * One unattended computer of a list "computers" / "representation"; passed to the stream screen as
 * the URS computer, whose nick name the session notifications show.
 */
@Parcelize
data class Computer(
    @Expose
    @SerializedName("nick_name")
    var nickName: String? = null
) : BaseModel, Parcelable
