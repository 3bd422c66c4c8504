/*
 * Describes a serializable page of computer records, where each field may be absent and defaults
 * to null.
 */
package com.calvodex.uem.framework.som.datamodel.waitingforapproval

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable
data class ComputersForApprovalModel(
    val computerInfo: List<ComputerInfo>? = null,
    val page: Int? = null,
    val total: Int? = null
) : APIModelParser {

    /**
     * Reports the model valid with no error, even when every field is null.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        return Pair(true, null)
    }
}
