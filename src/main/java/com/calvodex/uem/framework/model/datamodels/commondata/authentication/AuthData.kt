/*
 * Serializable holder for one auth token, built without arguments through its default.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    val auth_token: String = ""
)
