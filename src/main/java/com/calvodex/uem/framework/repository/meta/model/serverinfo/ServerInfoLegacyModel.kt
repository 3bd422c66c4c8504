/*
 * Models a legacy server-info reply whose body sits under "message_response" and checks it by its
 * status text alone.
 */
package com.calvodex.uem.framework.repository.meta.model.serverinfo

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerInfoLegacyModel(
    @SerialName("message_response") val response: MessageResponse? = null,
    @SerialName("message_type") val messageType: String? = null,
    @SerialName("message_version") val messageVersion: String? = null,
    val status: String?= null
) : APIModelParser {
    /**
     * Returns true with no error only for a non-null status containing "success"; a null status
     * gets the default failed-validation error.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = status?.let {
        // The match ignores case and accepts substrings, so "SUCCESS" and "partial_success" both
        // pass.
        if (it.contains("success", true)) {
            true to null
        } else {
            ErrorParser.defaultErrorForFailedValidation
        }
    } ?: ErrorParser.defaultErrorForFailedValidation

}
