package com.calvodex.uem.framework.repository.authentication.model.common

import kotlinx.serialization.Serializable

/**
 * The signed-in user as the server's user_data object gives it; missing keys decode to defaults.
 */
@Serializable
data class UserData(
    val user_id: Long = 0,
    val user_name: String = "",
    val email: String = "",
    val auth_type: String = ""
)
