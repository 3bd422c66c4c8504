/*
 * Serializable group name and resource ID; defaults make both optional when decoding.
 */
package com.calvodex.uem.module.rap.datamodels.common

import kotlinx.serialization.Serializable

@Serializable
data class CustomGroupData(
    var groupName: String = "",
    var cgResourceId: String = ""
)
