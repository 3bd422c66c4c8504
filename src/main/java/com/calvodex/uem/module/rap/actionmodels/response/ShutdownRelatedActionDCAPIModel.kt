/*
 * Holds optional shutdown params and validates them. Validation passes only when the params exist
 * and carry a non-empty operation message or computers string; otherwise the shared default
 * failed-validation error is returned.
 */
package com.calvodex.uem.module.rap.actionmodels.response

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ShutdownRelatedActionDCAPIModel(
    val remoteShutdownParams: RemoteShutdownParams? = null
) : APIModelParser {

    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The helper returns true only for non-null params with content; for example, computers ""
        // with oprMsg null yields the error.
        return if (isNullOrEmpty(remoteShutdownParams)) true to null
        else ErrorParser.defaultErrorForFailedValidation

    }

    /*
        True when the params are present and carry an operation message or computers
     */
    private fun isNullOrEmpty(instance : RemoteShutdownParams?) = instance != null && (!instance.oprMsg.isNullOrEmpty() || instance.computers.isNotEmpty())
}
