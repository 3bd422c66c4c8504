/*
 * Groups four optional sections of an authentication result into one kotlinx.serialization data
 * class.
 */
package com.calvodex.uem.framework.repository.authentication.model.authentication

import com.calvodex.uem.framework.model.datamodels.commondata.authentication.AuthData
import com.calvodex.uem.framework.repository.authentication.model.common.UserData
import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input missing a section still decodes; with no SerialName, the
 * snake_case property names are the serialized keys.
 */
@Serializable
data class Authentication(
    val auth_data: AuthData? = null,
    val two_factor_data: TwoFactorData? = null,
    val user_data: UserData? = null,
    val user_permissions: UserPermissions? = null
)
