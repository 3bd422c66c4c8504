/*
 * Serializable response wrapping one Rcp, which falls back to Rcp() when absent.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.api_1_3

import kotlinx.serialization.Serializable

@Serializable
data class RcpMessageResponse (
    val rcp:Rcp = Rcp()
)
