/*
 * Models one computer's entry in search results for kotlinx.serialization; every field has a
 * default, so keys missing from the input become empty strings, false, an empty list, null
 * osPlatform or the DEFAULT and UNKNOWN enum values.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import com.calvodex.uem.framework.filters.LiveStatus
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.module.rap.datamodels.computer.FeatureCode
import com.calvodex.uem.module.rap.datatypes.RAPUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class RapComputerData(
        val meetingStatus: RAPUtils.MeetingStatus = RAPUtils.MeetingStatus.DEFAULT,
        val recentSessionTime: String = "",
        val resourceID: String = "",
        val remarksData: RemarksData = RemarksData(),
        val ipAddress: String = "",
        val isSameUser: Boolean = false,
        val liveTechInfo: List<LiveTechInfo> = emptyList(),
        val adObjectID: String = "",
        val computerName: String = "",
        val isSysMgrAvail: Boolean = false,
        val isDisconnAuthorized: Boolean = false,
        val domainName: String = "",
        val isFavourite: Boolean = false,
        val lastContactTime: String = "",
        val osPlatform: OSPlatformType? = null,
        val liveStatus: LiveStatus = LiveStatus.UNKNOWN,
        val loggedOnUsers: String = "",
        val isViewerAlive: Boolean = false,
        @Transient
        val remarksPlainText : String? = FeatureCode.getRemarksAsPlainString(remarksData.featureCodeEnum, remarksData),
)
