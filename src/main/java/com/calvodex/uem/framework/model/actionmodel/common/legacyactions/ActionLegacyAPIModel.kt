/*
 * Serializable legacy action response that validates by its status field: a status containing
 * "success" passes, any other status yields an error built from error_code and error_description,
 * and a missing status gives the default failed-validation error.
 */
package com.calvodex.uem.framework.model.actionmodel.common.legacyactions

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionLegacyAPIModel(
    @SerialName("message_response")
    val response: MessageResponse? = null,
    val message_type: String = "",
    val message_version: String = "",
    val error_code: String? = null,
    val error_description: String? = null,
    val status: String? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        this.status?.let {
            // The match ignores case and accepts substrings, so "SUCCESS" and "partial_success"
            // both pass.
            return if (it.contains("success", true)) true to null
            else ErrorParser.appendErrorDescForDefaultError(error_code, error_description)
        }
        return ErrorParser.defaultErrorForFailedValidation
    }
}
