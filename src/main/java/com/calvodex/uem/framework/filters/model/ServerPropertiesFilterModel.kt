/*
 * Holds a server-properties response decoded with kotlinx.serialization and checks it: the model
 * counts as valid when status contains "success" in any letter case, and otherwise yields the
 * default validation error from ErrorParser.
 */
package com.calvodex.uem.framework.filters.model

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ServerPropertiesFilterModel(
    val message_response: MessageResponse? = null,
    val message_type: String? = null,
    val message_version: String? = null,
    val status: String? = null
): APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A null status falls to the run branch, so it fails the same way as a status without
        // "success".
        this.status?.let { localStatus ->
            if (localStatus.contains("success", true))
                return Pair(true, null)
            else
                return ErrorParser.defaultErrorForFailedValidation
        } ?: run {
            return ErrorParser.defaultErrorForFailedValidation
        }
    }

}
