/*
 * Decodes a computer action response with kotlinx serialization, grouping target computer IDs by
 * platform and reachability alongside request status and error fields. Every property has a
 * default, so keys missing from the payload decode to empty lists, empty strings or false.
 */
package com.calvodex.uem.framework.model.actionmodel.common.dcapiactions

import com.calvodex.uem.framework.model.actionmodel.common.legacyactions.Computers
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.APIModelParser
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only messageVersion and messageType map to snake_case wire names; other keys match property
 * names.
 */
@Serializable
data class ActionDcAPIModel(
    val windowsComputers: List<String> = emptyList(),
    val computers: Computers = Computers(),
    val macComputers: List<String> = emptyList(),
    val agentAvailableComputers: List<String> = emptyList(),
    val isMacSettingsConfigured: Boolean = false,
    val wanComputers: List<String> = emptyList(),
    val linuxComputers: List<String> = emptyList(),
    val requestedComputers: List<String> = emptyList(),
    val actionRequestID: String = "",
    val isLinuxSettingsConfigured: Boolean = false,
    val status: String = "",
    val errorCode: String = "",
    val errorMsg: String = "",
    @SerialName("message_version")
    val messageVersion: String = "",
    @SerialName("message_type")
    val messageType: String = "",
) : APIModelParser {
    /**
     * Accepts every instance, returning true with no ErrorModel; errorCode and errorMsg are not
     * checked here.
     */
    override fun validateModel(): Pair<Boolean, ErrorModel?> = Pair(true, null)
}
