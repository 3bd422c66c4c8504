/*
 * Wraps a deployment link's details, held in a nested DeploymentLinkRepresentation, together with
 * a required resource type string.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class DeploymentLink
(
    @Expose
    @SerializedName("representation")
    var representation: DeploymentLinkRepresentation? = null,

    @Expose
    @SerializedName("resource_type")
    var resourceType: String

): BaseModel
