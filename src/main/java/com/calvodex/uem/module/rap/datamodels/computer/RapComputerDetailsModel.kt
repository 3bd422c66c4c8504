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

        // Decoding sits outside the try, so malformed JSON throws to the caller instead of
        // returning null.
        val jsonObject = Json.decodeFromString<JsonObject>(jsonString)

        // Values go into a fresh instance that is returned; this object is never filled.
        // agentInstallStatus, isNewApi, login_id, liveTechInfo and remarksData are not read here,
        // so they keep their defaults.
        val rapComputerData = RapComputerDetailsModel()

        // A failure on any single field discards everything read so far and yields null.
        try {
            rapComputerData.resourceID = Utilities.stringValueFor("resourceID", jsonObject)
            rapComputerData.meetingStatus = RAPUtils.MeetingStatus
                .setMeetingStatusByID(statusID = Utilities.intValueFor("meetingStatus", jsonObject))

            rapComputerData.ipAddress = Utilities.stringValueFor("ipAddress", jsonObject)
            rapComputerData.macAddres = Utilities.stringValueFor("macAddress", jsonObject)
            rapComputerData.totalMemory = Utilities.stringValueFor("totalMemory", jsonObject)
            // The JSON key is "adObjectID", spelled differently from the property.
            rapComputerData.adObjectId = Utilities.stringValueFor("adObjectID", jsonObject)
            rapComputerData.computerName = Utilities.stringValueFor("computerName", jsonObject)
            rapComputerData.domainName = Utilities.stringValueFor("domainName", jsonObject)
            rapComputerData.osPlatformType = OSPlatformType
                .setOSPlatformTypeByID(id = Utilities.intValueFor("osPlatform", jsonObject))

            rapComputerData.deviceModel = Utilities.stringValueFor("deviceModel", jsonObject)
            rapComputerData.processorName = Utilities.stringValueFor("processorName", jsonObject)
            rapComputerData.deviceManufacturer = Utilities.stringValueFor("deviceManufacturer", jsonObject)
            rapComputerData.platformName = Utilities.stringValueFor("platformName", jsonObject)
            // An unmatched ID falls back to UNKNOWN, so liveStatus is never null.
            rapComputerData.liveStatus = LiveStatus.setLiveStatusByID(Utilities.stringValueFor("liveStatus", jsonObject)) ?: LiveStatus.UNKNOWN
            rapComputerData.loggedOnUsers = Utilities.stringValueFor("loggedOnUsers", jsonObject)
            rapComputerData.isViewerAlive = Utilities.booleanValueFor("isViewerAlive", jsonObject)

        } catch (e: Exception) {
            LogMaster.error("ParseError in RapComputerDetailsModel", e.message ?: e.toString())
            return null
        }

        return rapComputerData
    }
}
