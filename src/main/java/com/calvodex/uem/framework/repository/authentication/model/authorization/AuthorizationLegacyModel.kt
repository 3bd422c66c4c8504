/*
 * Describes a whole authorization message whose fields all default to null, so absent JSON keys
 * still decode; validateModel judges the message only by its status text.
 */
package com.calvodex.uem.framework.repository.authentication.model.authorization

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//This Model is Entire Json Model for Authorization
@Serializable
data class AuthorizationLegacyModel(
    @SerialName(value = "message_response")
    val response: MessageResponse? = null,
    @SerialName(value = "message_type")
    val messageType: String? = null,
    @SerialName(value = "message_version")
    val messageVersion: String? = null,
    val status: String? = null,

    ) : APIModelParser {
    /**
     * A null status, or one lacking "success", returns the shared default failure pair from
     * ErrorParser.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return status?.let {
            // The case-insensitive substring match means "SUCCESS" and "login success" both pass,
            // while "failed" does not.
            if (it.contains("success", true))
                Pair(true, null)
            else
                ErrorParser.defaultErrorForFailedValidation
        } ?: ErrorParser.defaultErrorForFailedValidation
    }
}
