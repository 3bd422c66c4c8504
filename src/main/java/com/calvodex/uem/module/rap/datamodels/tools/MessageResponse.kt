/*
 * Serializable wrapper holding one Computers value, which is built with Computers() when the field
 * is missing.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val computers : Computers = Computers()
)
