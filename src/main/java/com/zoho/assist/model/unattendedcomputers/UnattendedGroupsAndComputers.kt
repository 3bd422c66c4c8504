/*
 * Holds one Gson-parsed response: status code, message, a computers representation, paging data
 * and resource type.
 */
package com.zoho.assist.model.unattendedcomputers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so a no-argument constructor exists and keys absent from the
 * JSON stay null.
 */
data class UnattendedGroupsAndComputers (

	@Expose
	@SerializedName("code") var code : Int? = null,
	@Expose
	@SerializedName("message") var message : String? = null,
	@Expose
	@SerializedName("representation") var representation : ComputersRepresentation? = null,
	@Expose
	@SerializedName("page") var page : Page? = null,
	@Expose
	@SerializedName("resource_type") var resourceType : String? = null
)
