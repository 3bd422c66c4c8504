/*
 * Describes one group of unattended computers as exchanged in JSON, with each snake_case key
 * mapped onto a Kotlin property through the Gson annotations.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Only groupName and groupId have no default and must be passed to the constructor; selected
 * starts as false and the other fields as null.
 */
data class ComputerGroup
(
    @Expose
    @SerializedName("created_time")
    var createdTime: Long? = null,

    @Expose
    @SerializedName("group_name")
    var groupName: String,

    @Expose
    @SerializedName("group_id")
    var groupId: String,

    @Expose
    @SerializedName("computer_count")
    var computerCount: Int? = null,

    @Expose
    @SerializedName("created_by")
    var createdBy: String? = null,

    @Expose
    @SerializedName("selected")
    var selected: Boolean = false
): BaseModel
