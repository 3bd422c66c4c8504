package com.calvodex.uem.framework.repository.authentication.model.authorization

import kotlinx.serialization.Serializable

/**
 * The legacy authorization response's message_response; a missing "authorization" decodes to null.
 */
@Serializable
data class MessageResponse(
    val authorization: Authorization? = null
)
