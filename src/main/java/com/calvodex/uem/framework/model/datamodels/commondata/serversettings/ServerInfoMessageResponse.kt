/*
 * Serializable wrapper whose serverinfo defaults to an empty Serverinfo when absent.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfoMessageResponse(
    val serverinfo: Serverinfo = Serverinfo()
)
