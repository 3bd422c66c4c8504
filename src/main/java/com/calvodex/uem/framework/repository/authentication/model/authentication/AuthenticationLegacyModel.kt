/*
 * Holds a decoded legacy authentication reply and decides whether callers may treat it as valid
 * from its status text alone; the other fields are only carried.
 */
package com.calvodex.uem.framework.repository.authentication.model.authentication

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so replies missing any key still decode.
 */
@Serializable
data class AuthenticationLegacyModel(
    @SerialName("message_response")
    val response: MessageResponse? = null,
    @SerialName("message_type")
    val messageType: String? = null,
    @SerialName("message_version")
    val messageVersion: String? = null,
    @SerialName("response_code")
    val responseCode: Int? = null,
    val status: String? = null
): APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {

        // The status check is a case-insensitive substring match: a status of "Login SUCCESS"
        // passes, while null or "Failed" yields ErrorParser.defaultErrorForFailedValidation.
        status?.let { statuxMessage ->
            return if (statuxMessage.contains("Success", ignoreCase = true)) Pair(true, null)
            else ErrorParser.defaultErrorForFailedValidation
        } ?: return ErrorParser.defaultErrorForFailedValidation
    }

}
