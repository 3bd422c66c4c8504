/*
 * Models an authorization payload that pairs user data with user permissions, decoded from
 * snake_case JSON keys.
 */
package com.calvodex.uem.framework.repository.authentication.model.authorization

import com.calvodex.uem.framework.repository.authentication.model.common.UserData
import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is absent.
 */
@Serializable
data class Authorization(
    @SerialName(value = "user_data")
    val userData: UserData,
    @SerialName(value = "user_permissions")
    val userPermissions: UserPermissions
)
