/*
 * Reads the JSON keys status and urs_key into two nullable strings. This object arrives nested
 * under the representation key of PowerOn.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PowerOnRepresentation(@Expose
                                 @SerializedName("status")
                                 var status: String? = null,
                                 @Expose
                                 @SerializedName("urs_key")
                                 var ursKey: String? = null)
