/*
 * Serializable envelope for a computers response; every field has a default, so kotlinx decoding
 * accepts JSON that lacks any key.
 */
package com.calvodex.uem.module.rap.datamodels.computer

import kotlinx.serialization.Serializable

@Serializable
data class RapComputersCollectionModel(
    val message_type: String = "",
    val message_response: PageDetails = PageDetails(),
    val message_version: String = "",
    val status: String = "",
    val error_description: String = "",
    val error_code: String = ""
)
