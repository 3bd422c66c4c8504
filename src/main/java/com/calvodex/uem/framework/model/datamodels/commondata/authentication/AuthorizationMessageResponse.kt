/*
 * Wraps an Authorization under one key, which decodes to a default instance when absent.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizationMessageResponse(
    val authorization: Authorization = Authorization()
)
