/*
 * Reads a ComputerGroup array under representation and a resource_type string.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and the group list
 * starts empty; its type still allows null.
 */
data class UnattendedGroups (@Expose
                             @SerializedName("representation")
                             var representation: ArrayList<ComputerGroup>? = ArrayList(),
                             @Expose
                             @SerializedName("resource_type")
                             var resourceType: String? = null)
