/*
 * Gson maps snake_case JSON keys onto these fields, and concern_response lands in name. Any key
 * missing from the JSON keeps its empty-string default.
 */
package com.zoho.asissttechnician.model

import com.google.gson.annotations.SerializedName

data class UserConcern(
    @SerializedName("client_id")
    val clientId: String = "",
    @SerializedName("tech_id")
    val techId: String = "",
    @SerializedName("feature_id")
    val featureId: String = "",
    @SerializedName("concern_response")
    val name: String = "",
    @SerializedName("apply_for_session")
    val applyForSession: String = ""
)
