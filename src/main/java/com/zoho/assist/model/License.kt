/*
 * Gson model of a license record: its type, days left and record status, with nested objects for
 * remote-support and remote-access terms, permissions and client properties.
 */
package com.zoho.assist.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing key or a missing nested object stays
 * null and must be checked before use.
 */
data class License (

    @Expose
    @SerializedName("license_type")
    var licenseType: String? = null,

    @Expose
    @SerializedName("days_left")
    var daysLeft: Int? = null,


    @Expose
    @SerializedName("remote_support_license")
    var remoteSupportLicense: LicenseDetails? = null,

    @Expose
    @SerializedName("remote_access_license")
    var remoteAccessLicense: LicenseDetails? = null,

    @Expose
    @SerializedName("record_status")
    var recordStatus: Long? = null,

    @Expose
    @SerializedName("permissions")
    var permissions: LicensePermissions? = null,

    @Expose
    @SerializedName("client_properties")
    var clientProperties: ClientProperties? = null
)
