/*
 * Holds the top-level shape of the discovery response. Every property has a default, so missing
 * keys decode to empty values instead of failing.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

@Serializable
data class NewServerDiscoverModelData(
    val message_response: DiscoverMessageResponse = DiscoverMessageResponse(),
    val message_type: String = "",
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = "",
)
