/*
 * Holds a listing of computers and computer groups, plus total, offline and online counts, each
 * read from its own JSON key.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The computer list defaults to an empty list while groups defaults to null, so the two need
 * different empty checks.
 */
data class ComputersRepresentation
(
    @Expose
    @SerializedName("computers")
    var computer: ArrayList<Computer>? = arrayListOf(),

    @Expose
    @SerializedName("groups")
    var groups: ArrayList<ComputerGroup>? = null,

    @Expose
    @SerializedName("total")
    var total: Int = 0,

    @Expose
    @SerializedName("offline")
    var offline: Int = 0,

    @Expose
    @SerializedName("online")
    var online: Int = 0
)
