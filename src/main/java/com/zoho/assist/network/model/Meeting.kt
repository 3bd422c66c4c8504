/*
 * Describes one meeting entry that Gson decodes from a JSON reply and that is reached through
 * Result.meeting. Each property is a nullable String bound to a JSON key by SerializedName, so
 * ports, versions and flag-like values such as is-valid arrive as raw text that callers must parse
 * themselves. Any key missing from the payload leaves its property null. toString joins every
 * property into one line of text.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The class has a no-arg constructor and all properties default to null, so Gson can create an
 * instance and then set each field it finds.
 */
class Meeting{
    @SerializedName("role")
    @Expose
    var role: String? = null

    @SerializedName("gateway_server")
    @Expose
    var gatewayServer: String? = null

    @SerializedName("web_server")
    @Expose
    var webServer: String? = null

    /**
     * The port is kept as a string, so a value such as "443" must be converted, for example with
     * toInt, before it can be used as a number.
     */
    @SerializedName("gateway_port")
    @Expose
    var gatewayPort: String? = null

    /**
     * The JSON key uses hyphens, so SerializedName maps is-valid to isValid, and the value stays
     * text rather than becoming a Boolean.
     */
    @SerializedName("is-valid")
    @Expose
    var isValid: String? = null

    @SerializedName("exe_version")
    @Expose
    var exeVersion: String? = null

    @SerializedName("service_exe_version")
    @Expose
    var serviceExeVersion: String? = null

    @SerializedName("web_server_port")
    @Expose
    var webServerPort: String? = null

    @SerializedName("session-type")
    @Expose
    var sessionType: String? = null

    @SerializedName("update_needed")
    @Expose
    var updateNeeded: String? = null

    @SerializedName("version")
    @Expose
    var version: String? = null

    @SerializedName("session-id")
    @Expose
    var sessionId: String? = null

    /**
     * Unlike most keys here, this one is camelCase in the JSON, so the serialized name and the
     * property name match.
     */
    @SerializedName("gatewayHost")
    @Expose
    var gatewayHost: String? = null

    @SerializedName("download_script")
    @Expose
    var downloadScript: String? = null

    @SerializedName("gatewayHost1")
    @Expose
    var gatewayHost1: String? = null

    @SerializedName("aws_server_download_url")
    @Expose
    var awsServerDownloadUrl: String? = null

    @SerializedName("download_url")
    @Expose
    var downloadUrl: String? = null

    @SerializedName("aws_server")
    @Expose
    var awsServer: String? = null

    @SerializedName("print_drv_version")
    @Expose
    var printDrvVersion: String? = null

    @SerializedName("print_drv_update_needed")
    @Expose
    var printDrvUpdateNeeded: String? = null

    @SerializedName("see_other")
    @Expose
    var seeOther: String? = null

    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("group")
    @Expose
    var group: String? = null

    /**
     * The JSON key authkey is all lowercase while the property is authKey, and toString prints it
     * under the JSON spelling.
     */
    @SerializedName("authkey")
    @Expose
    var authKey: String? = null

    @SerializedName("authtype")
    @Expose
    var authType: String? = null

    /**
     * Builds the text by plain concatenation, so a null property is not omitted and appears as
     * role='null'.
     */
    override fun toString(): String {
        return "Meeting{" +
                "role='" + role + '\'' +
                ", gatewayServer='" + gatewayServer + '\'' +
                ", webServer='" + webServer + '\'' +
                ", gatewayPort='" + gatewayPort + '\'' +
                ", isValid='" + isValid + '\'' +
                ", exeVersion='" + exeVersion + '\'' +
                ", serviceExeVersion='" + serviceExeVersion + '\'' +
                ", webServerPort='" + webServerPort + '\'' +
                ", sessionType='" + sessionType + '\'' +
                ", updateNeeded='" + updateNeeded + '\'' +
                ", version='" + version + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", gatewayHost='" + gatewayHost + '\'' +
                ", downloadScript='" + downloadScript + '\'' +
                ", gatewayHost1='" + gatewayHost1 + '\'' +
                ", awsServerDownloadUrl='" + awsServerDownloadUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", awsServer='" + awsServer + '\'' +
                ", printDrvVersion='" + printDrvVersion + '\'' +
                ", printDrvUpdateNeeded='" + printDrvUpdateNeeded + '\'' +
                ", seeOther='" + seeOther + '\'' +
                ", key='" + key + '\'' +
                ", group='" + group + '\'' +
                ", authkey='" + authKey + '\'' +
                ", authType='" + authType + '\'' +
                '}'
    }
}
