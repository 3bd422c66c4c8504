/*
 * Holds the discover object inside message_response, which has no default.
 */
package com.calvodex.uem.framework.repository.authentication.model.discover

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val discover: Discover
)
