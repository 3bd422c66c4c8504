package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import kotlinx.serialization.Serializable

/**
 * Gateway Details.
 */
@Serializable
data class GatewayDetails(
    // check gateway started.
    val isGatewayStarted : Boolean = false,
    // check NIO gateway enabled.
    val isNioGatewayEnabled : Boolean = false,
)
