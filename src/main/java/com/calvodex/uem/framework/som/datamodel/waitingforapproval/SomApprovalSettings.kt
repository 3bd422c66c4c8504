/*
 * Represents approval settings decoded with kotlinx.serialization, and checks through its
 * APIModelParser validateModel override whether the decoded payload is usable.
 */
package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

/**
 * Fields missing from the payload take their defaults, so the counts become 0 and the flags become
 * null.
 */
@Serializable
data class SomApprovalSettings constructor(
    val approvalPending: Boolean? = null,
    val isNewlyDetected: Boolean? = null,
    val managedComputerCount: Int? =0,
    val newlyDetectedCount: Int? =0,
    val somApprovalEnabled: Boolean?=null,
    val waitingForApprovalCount: Int? =0,
): APIModelParser {
    // The model is valid only when the server reported whether approval is enabled
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // A value of false passes just as true does, and only null falls through.
        somApprovalEnabled?.let { return Pair(true, null) }
        // Returns the shared failure pair from ErrorParser.
        return ErrorParser.defaultErrorForFailedValidation
    }
}
