/*
 * Deserializes an agent-uninstall OTP response; validateModel accepts it only when validUntil is
 * present, otherwise returning the shared default validation error.
 */
package com.calvodex.uem.framework.som.datamodel.agentuninstallotp

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class AgentUninstallOTPModel(
    val otp: String? = null,
    val validUntil: String? = null
)  : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Only validUntil is checked, so a response with a null otp still passes.
        return if (validUntil != null) {
            Pair(true, null)
        } else {
            ErrorParser.defaultErrorForFailedValidation
        }
    }
}
