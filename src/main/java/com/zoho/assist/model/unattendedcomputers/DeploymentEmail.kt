/*
 * Pairs a department ID with an invitee email address for JSON; both are required constructor
 * arguments.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class DeploymentEmail (
    @Expose
    @SerializedName("department_id")
    var departmentId:String,

    @Expose
    @SerializedName("invitee_email")
    var inviteeEmail:String
): BaseModel
