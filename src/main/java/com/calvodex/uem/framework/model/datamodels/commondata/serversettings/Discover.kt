/*
 * Pairs login and server settings, each defaulting to an empty instance when its key is absent
 * from the decoded payload.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

@Serializable
data class Discover(

    val login_data: LoginData = LoginData(),
    val server_data: ServerData = ServerData()

)
