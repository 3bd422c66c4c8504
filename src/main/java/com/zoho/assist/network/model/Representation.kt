/*
 * Holds the session, gateway and client details of a session config reply, filled by Gson from the
 * annotated keys. Each field is null when its key is missing.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Representation {
    @SerializedName("session_details")
    @Expose
    var sessionDetails: SessionDetailsConfig? = null

    @SerializedName("gateway_details")
    @Expose
    var gatewayDetails: GatewayDetails? = null

    @SerializedName("client_details")
    @Expose
    var clientDetails: ClientDetails? = null
}
