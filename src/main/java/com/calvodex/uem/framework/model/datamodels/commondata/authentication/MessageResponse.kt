/*
 * Wraps one Authentication, which defaults to a fresh instance when absent from decoded JSON.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(val authentication: Authentication = Authentication())
