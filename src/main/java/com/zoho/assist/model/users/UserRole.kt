/*
 * Holds one user role as Gson reads or writes it in JSON, mapping each snake_case key onto a
 * nullable property so that any key missing from the JSON stays null.
 */
package com.zoho.assist.model.users

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.base.BaseModel

data class UserRole(

    @Expose
    @SerializedName("role_id")
    var roleId: String? = null,

    @Expose
    @SerializedName("role_name")
    var roleName: String? = null,

    @Expose
    @SerializedName("description")
    var description: String? = null,

    @Expose
    @SerializedName("is_editable")
    var isEditable: Boolean? = null,

    @Expose
    @SerializedName("non_editable_role_key")
    var nonEditableRoleKey: String? = null,

    @Expose
    @SerializedName("added_time")
    var addedTime: String? = null,

    @Expose
    @SerializedName("updated_by_zuid")
    var updatedByZuid: String? = null,

    @Expose
    @SerializedName("updated_time")
    var updatedTime: String? = null,

    @Expose
    @SerializedName("is_remote_support_allowed")
    var isRemoteSupportAllowed: Boolean? = null,

    @Expose
    @SerializedName("is_remote_access_allowed")
    var isRemoteAccessAllowed: Boolean? = null,

    @Expose
    @SerializedName("permissions")
    var permissions: List<String>? = null,

    @Expose
    @SerializedName("modules")
    var modules: List<String>? = null
) : BaseModel
