/*
 * Wraps a ServerData under the server_data key for kotlinx.serialization.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

@Serializable
data class Serverinfo(
    val server_data: ServerData = ServerData()
)
