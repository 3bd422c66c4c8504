/*
 * Describes a user's license as Gson reads it: its type, days left and record status, with
 * separate UserLicenseDetails for the remote support and remote access licenses.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserLicense(

    @SerializedName("license_type")
    @Expose
    var licenseType: String? = null,

    @SerializedName("days_left")
    @Expose
    var daysLeft: Int? = null,

    @SerializedName("remote_support_license")
    @Expose
    var remoteSupportLicense: UserLicenseDetails? = null,

    @SerializedName("remote_access_license")
    @Expose
    var remoteAccessLicense: UserLicenseDetails? = null,

    @SerializedName("record_status")
    @Expose
    var recordStatus: Long? = null,
)
