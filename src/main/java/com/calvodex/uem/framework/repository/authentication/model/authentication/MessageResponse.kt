/*
 * Wraps the required authentication object found under a legacy reply's message_response key.
 */
package com.calvodex.uem.framework.repository.authentication.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val authentication: Authentication
)
