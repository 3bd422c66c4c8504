/*
 * Maps one entry of the errors list: the Email_ID and PhoneNumber keys become email and number,
 * both null by default.
 */
package com.zoho.assist.model.settings

import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class ValidationError(
    @SerializedName("Email_ID")
    var email: String?=null,
    @SerializedName("PhoneNumber")
    var number: String?=null
 ):BaseModel
