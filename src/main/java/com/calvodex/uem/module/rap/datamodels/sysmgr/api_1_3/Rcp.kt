/*
 * Carries one integer compliance status, which decodes to 0 when its key is absent.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.api_1_3

import kotlinx.serialization.Serializable

@Serializable
data class Rcp(
    val rcp_compliance_status: Int = 0
)
