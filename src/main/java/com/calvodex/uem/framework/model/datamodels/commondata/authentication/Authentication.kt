/*
 * Groups auth, two-factor, user and permission data into one serializable object that is encoded
 * or decoded as a whole.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import com.calvodex.uem.framework.repository.authentication.model.common.UserPermissions
import com.calvodex.uem.framework.repository.authentication.model.common.UserData
import kotlinx.serialization.Serializable

/**
 * Each property defaults to a no-argument instance of its type, so decoding input that lacks a key
 * uses that default rather than failing.
 */
@Serializable
data class Authentication(
    val auth_data: AuthData = AuthData(),
    val two_factor_data: TwoFactorData = TwoFactorData(),
    val user_data: UserData = UserData(),
    val user_permissions: UserPermissions = UserPermissions()
)
