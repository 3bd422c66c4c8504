/*
 * Serializable pair of user data and user permissions.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions
import com.calvodex.uem.framework.repository.authentication.model.common.UserData
import kotlinx.serialization.Serializable

/**
 * The defaults make both fields optional when decoding; a missing one becomes a no-argument
 * instance.
 */
@Serializable
data class Authorization(
    val user_data: UserData = UserData(),
    val user_permissions: UserPermissions = UserPermissions()
)
