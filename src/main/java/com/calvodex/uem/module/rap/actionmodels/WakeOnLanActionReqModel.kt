/*
 * Serializable request body carrying the list of targeted resource IDs.
 */
package com.calvodex.uem.module.rap.actionmodels

import kotlinx.serialization.Serializable

@Serializable
data class WakeOnLanActionReqModel(
    val resourceIDs: List<String>,
)
