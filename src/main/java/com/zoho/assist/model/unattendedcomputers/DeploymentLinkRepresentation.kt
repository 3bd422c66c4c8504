/*
 * Carries the parts of a deployment link: a numeric zuid, a digest, a URL and a status, all
 * optional and null by default.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DeploymentLinkRepresentation
(
    @Expose
    @SerializedName("zuid")
    var zuid: Long? = null,

    @Expose
    @SerializedName("digest")
    var digest: String? = null,

    @Expose
    @SerializedName("url")
    var url: String? = null,

    @Expose
    @SerializedName("status")
    var status: String? = null
)
