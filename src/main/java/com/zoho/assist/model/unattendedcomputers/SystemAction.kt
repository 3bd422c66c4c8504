/*
 * Pairs an action string with a device ID for Gson, under the keys action and device_id.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

/**
 * Neither parameter has a default, so every instance must be built with both values.
 */
data class SystemAction(@Expose
                              @SerializedName("action")
                              var action: String,
                              @Expose
                              @SerializedName("device_id")
                              var deviceId: String): BaseModel
