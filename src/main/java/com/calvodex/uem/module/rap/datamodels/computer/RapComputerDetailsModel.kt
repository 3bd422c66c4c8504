/*
 * Turns a JSON response describing one computer into a populated model object. parseJSON decodes
 * the text into a JsonObject, then copies each key it knows into a fresh instance through
 * Utilities lookups, converting numeric or string IDs into meeting status, OS platform and live
 * status values. Fields it does not read keep their initial values, mostly "-" for text. A failed
 * lookup is logged and yields null instead of a partly filled object.
 */
package com.calvodex.uem.module.rap.datamodels.computer

import com.calvodex.uem.framework.filters.AgentInstallStatus
import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.LiveTechInfo
import com.calvodex.uem.module.rap.datamodels.computer.rapsearch.RemarksData
import com.calvodex.uem.module.rap.datatypes.RAPUtils
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class RapComputerDetailsModel : APIModel() {

    var agentInstallStatus: AgentInstallStatus? = null
    var isNewApi: Boolean = false
    var isViewerAlive: Boolean = false
    var osPlatformType: OSPlatformType? = null
    /**
     * Text fields start as "-" so an object that was never parsed still shows a placeholder for
     * each of them.
     */
    var resourceID: String = "-"
    var meetingStatus: RAPUtils.MeetingStatus = RAPUtils.MeetingStatus.DEFAULT
    var ipAddress: String = "-"
    var macAddres: String = "-"
    var totalMemory: String = "-"
    var adObjectId: String = "-"
    var computerName: String = "-"
    var domainName: String = "-"
    var deviceModel: String = "-"
    var processorName: String = "-"
    var deviceManufacturer: String = "-"
    var platformName: String = "-"
    var liveStatus: LiveStatus = LiveStatus.UNKNOWN
    var loggedOnUsers: String = "-"
    var login_id = ""

    var liveTechInfo: List<LiveTechInfo> = emptyList()
    var remarksData: RemarksData = RemarksData()

    override fun parseJSON(jsonString: String): APIModel? {

        // Decoding runs outside the try block, so text that is not a JSON object throws from
        // parseJSON rather than returning null.
        val jsonObject = Json.decodeFromString<JsonObject>(jsonString)

        // Results go into a new instance, and the receiver itself is left unchanged.
        val rapComputerDetailsModel = RapComputerDetailsModel()

        try {
            rapComputerDetailsModel.resourceID = Utilities.stringValueFor("resourceID", jsonObject)
            rapComputerDetailsModel.meetingStatus = RAPUtils.MeetingStatus
                .setMeetingStatusByID(statusID = Utilities.intValueFor("meetingStatus", jsonObject))

            rapComputerDetailsModel.ipAddress = Utilities.stringValueFor("ipAddress", jsonObject)
            // Some JSON keys differ from the property names, as macAddress does here and
            // adObjectID does below.
            rapComputerDetailsModel.macAddres = Utilities.stringValueFor("macAddress", jsonObject)
            rapComputerDetailsModel.totalMemory = Utilities.stringValueFor("totalMemory", jsonObject)
            rapComputerDetailsModel.adObjectId = Utilities.stringValueFor("adObjectID", jsonObject)
            rapComputerDetailsModel.computerName = Utilities.stringValueFor("computerName", jsonObject)
            rapComputerDetailsModel.domainName = Utilities.stringValueFor("domainName", jsonObject)
            rapComputerDetailsModel.osPlatformType = OSPlatformType
                .setOSPlatformTypeByID(id = Utilities.intValueFor("osPlatform", jsonObject))

            rapComputerDetailsModel.deviceModel = Utilities.stringValueFor("deviceModel", jsonObject)
            rapComputerDetailsModel.processorName = Utilities.stringValueFor("processorName", jsonObject)
            rapComputerDetailsModel.deviceManufacturer = Utilities.stringValueFor("deviceManufacturer", jsonObject)
            rapComputerDetailsModel.platformName = Utilities.stringValueFor("platformName", jsonObject)
            // setLiveStatusByID takes the raw string and may return null, in which case the status
            // falls back to UNKNOWN.
            rapComputerDetailsModel.liveStatus = LiveStatus.setLiveStatusByID(Utilities.stringValueFor("liveStatus", jsonObject)) ?: LiveStatus.UNKNOWN
            rapComputerDetailsModel.loggedOnUsers = Utilities.stringValueFor("loggedOnUsers", jsonObject)
            rapComputerDetailsModel.isViewerAlive = Utilities.booleanValueFor("isViewerAlive", jsonObject)

        } catch (e: Exception) {
            // Any exception from a lookup drops the whole object, and the log gets the message, or
            // the exception text when there is no message.
            LogMaster.error("ParseError in RapComputerDetailsModel", e.message ?: e.toString())
            return null
        }

        return rapComputerDetailsModel
    }
}
