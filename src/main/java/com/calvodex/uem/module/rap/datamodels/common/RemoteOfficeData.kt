package com.calvodex.uem.module.rap.datamodels.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing a remote office with its ID and name.
 */
@Serializable
data class RemoteOfficeData(
    @SerialName("REMOTE_OFF_ID")
    var remoteOfficeID: String = "",
    @SerialName("REMOTE_OFF_NAME")
    var remoteOfficeName: String = ""
)
