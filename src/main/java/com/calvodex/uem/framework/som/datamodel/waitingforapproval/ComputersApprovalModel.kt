/*
 * Holds the approval call's optional boolean status and treats the response as valid only when
 * that status is present.
 */
package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ComputersApprovalModel(
    val status: Boolean? = null
) : APIModelParser {
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // Either true or false passes; only a missing status falls back to ErrorParser's default
        // failed-validation pair.
        return status?.let { Pair(true, null) } ?: ErrorParser.defaultErrorForFailedValidation
    }
}
