/*
 * Serializable admin, read and write permission lists; each defaults to empty when its key is
 * absent.
 */
package com.calvodex.uem.framework.repository.authentication.model.common

import kotlinx.serialization.Serializable

@Serializable
data class UserPermissions(
    val admin: List<String> = emptyList<String>(),
    val read: List<String> = emptyList<String>(),
    val write: List<String> = emptyList<String>(),
)
