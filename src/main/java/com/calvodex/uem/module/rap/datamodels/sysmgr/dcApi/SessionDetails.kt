/*
 * Carries one session's details for kotlinx.serialization encoding and decoding.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a missing key decodes to empty, false or zero.
 */
@Serializable
data class SessionDetails(
    val initiatedBy: String = "",
    val initiatedTool: String = "",
    val isDemoMode: Boolean = false,
    val joinedBy: String = "",
    val nsResponse: Boolean = false,
    val scanTime: String = "",
    val sessionId: String = "",
    val startTime: String = "",
    val toolStatus: Int = 0
)
