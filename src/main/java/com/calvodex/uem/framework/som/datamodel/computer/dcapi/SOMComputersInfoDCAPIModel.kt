/*
 * Wraps the list of ComputersInfo items that SomComputersInfoSerializer reads from a bare JSON
 * array.
 */
package com.calvodex.uem.framework.som.datamodel.computer.dcapi

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.Serializable

@Serializable(with = SomComputersInfoSerializer::class)
data class SOMComputersInfoDCAPIModel(val items: List<ComputersInfo>) : APIModelParser {
    /**
     * Validation always passes with no error, even when items is empty.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
