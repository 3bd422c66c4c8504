/*
 * Maps a legacy discover JSON reply through kotlinx.serialization. Every field defaults to null,
 * so absent keys still decode, and validateModel reports success only when status contains
 * "success".
 */
package com.calvodex.uem.framework.repository.authentication.model.discover

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscoverLegacyModel(
    @SerialName("message_response")
    val response: MessageResponse? = null,
    @SerialName("message_type")
    val messageType: String? = null,
    @SerialName("message_version")
    val messageVersion: String? = null,
    val status: String? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return if (status != null) {
            // The match ignores case and accepts a substring, so "SUCCESS" and "partial_success"
            // both pass, while "failed" does not.
            if (status.contains("success", true)) {
                Pair(true, null)
            } else {
                ErrorParser.defaultErrorForFailedValidation
            }
        } else {
            // A missing status fails the same way as a non-success one.
            ErrorParser.defaultErrorForFailedValidation
        }
    }
}
