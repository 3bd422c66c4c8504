/*
 * Gson model of gateway data: lists of gateway and file transfer server strings, a group and a web
 * socket path, all null when absent from the JSON.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GatewayDetails {

    @SerializedName("gateway_servers")
    @Expose
    var gatewayServers: List<String>? = null

    @SerializedName("group")
    @Expose
    var group: String? = null

    @SerializedName("file_transfer_gateways")
    @Expose
    var fileTransferGateways: List<String>? = null

    @SerializedName("web_socket_path")
    @Expose
    var webSocketPath: String? = null
}
