/*
 * Deserializes a response envelope whose fields all default to null, and validates it by status
 * alone: it passes only when status contains "success", ignoring case.
 */
package com.calvodex.uem.framework.som.datamodel.computer.api1_3

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SOMComputersLegacyApi(
    @SerialName("message_type")
    val messageType: String? = null,
    @SerialName("message_response")
    val messageResponse: MessageResponse? = null,
    @SerialName("message_version")
    val messageVersion: String? = null,
    val status: String? = null,
) : APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A null status skips the let block and fails through the elvis branch.
        status?.let {
            // This is a substring match, so "SUCCESS" and "partial_success" both pass.
            return if(it.contains("success", true)) Pair(true, null)
            else ErrorParser.defaultErrorForFailedValidation
        } ?: return ErrorParser.defaultErrorForFailedValidation
    }
}
