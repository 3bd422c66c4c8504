/*
 * Gson model for a client's id, role and token; each field maps to its snake_case JSON key and
 * stays null when absent.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClientDetails {

    @SerializedName("client_id")
    @Expose
    var clientId: String? = null

    @SerializedName("client_role")
    @Expose
    var clientRole: String? = null

    @SerializedName("client_token")
    @Expose
    var clientToken: String? = null
}
