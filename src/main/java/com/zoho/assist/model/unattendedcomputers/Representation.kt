/*
 * Unwraps a JSON representation array into a nullable list of Computer objects.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Representation (@Expose
                           @SerializedName("representation")
                           var representation: ArrayList<Computer>? = null)
