/*
 * Holds agent security settings decoded from JSON, both flags optional, and tells callers through
 * validateModel whether the response can be used.
 */
package com.calvodex.uem.framework.som.datamodel.agentsettings

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class SOMAgentSettingsModel(
    val isAgentTerminationRestricted:Boolean? = null,
    val isAgentUninstallRestricted: Boolean? = null,
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Only the uninstall flag decides: {"isAgentTerminationRestricted":true} alone fails,
        // while {"isAgentUninstallRestricted":false} passes.
        if (isAgentUninstallRestricted != null) {
            return Pair(true, null)
        }
        return ErrorParser.defaultErrorForFailedValidation
    }

}
