/*
 * Turns a check-status JSON reply into a flat model. parseJSON decodes it as
 * CloudAgentCheckStatusModelData, copies the nested computers fields and maps status into
 * ApiMetaData on a new instance, leaving the receiver untouched.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.framework.network.ApiMetaData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class CloudAgentCheckStatusModel : APIModel() {

    var requestTimeOut = false
    var service = false
    var resId: String = ""
    var errorMessage: String = ""
    /**
     * Error status is the default until a parse fills it in.
     */
    var apiMetaData: ApiMetaData = ApiMetaData(Enums.StatusType.error, "", "")


    override fun parseJSON(jsonString: String): APIModel? {
        val toReturn = CloudAgentCheckStatusModel()
        // Malformed JSON throws here, outside the try, so it propagates instead of returning null.
        val jsonRes = Json.parseToJsonElement(jsonString)
        try {
            val computersData =
                Utilities.json.decodeFromJsonElement<CloudAgentCheckStatusModelData>(jsonRes)
            // String flags become booleans through toBooleanWeak, with false passed as the
            // fallback.
            toReturn.requestTimeOut = Utilities.toBooleanWeak(computersData.messageResponse.computers.requestTimedOut, false)
            toReturn.resId = computersData.messageResponse.computers.resourceID
            toReturn.service = Utilities.toBooleanWeak(computersData.messageResponse.computers.service, false)
            toReturn.errorMessage = computersData.messageResponse.computers.errorMsg


            // Only the exact lowercase "success" counts; any other value, including empty, maps to
            // error.
            val status = if (computersData.status == "success") Enums.StatusType.success else Enums.StatusType.error
            toReturn.apiMetaData = ApiMetaData(
                status,
                computersData.errorDescription,
                computersData.errorCode
            )
        } catch (e: Exception) {
            // Decode failures are logged and yield null rather than a partial model.
            LogMaster.error("CloudAgentCheckStatusModel-ParseErr", e.message ?: e.toString())
            return null
        }


        return toReturn

    }


}
