package com.calvodex.remoteaccessplus.helper.api

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api

/**
 * Each getter builds a new Api on every read. All three are POSTs to relative paths.
 */
object LocalEndpoints {
    val remoteControlEndpoint: Api
        get() = Api(
            apiEndPoint = "remotecontrol/computers/connect",
            requestMethod = Enums.RequestMethod.POST
        )

    val remoteViewEndpoint: Api
        get() = Api(
            apiEndPoint = "remotecontrol/computers/view",
            requestMethod = Enums.RequestMethod.POST
        )

    val disconnectEndpoint: Api
        get() = Api(
            apiEndPoint = "remotecontrol/computers/disconnect",
            requestMethod = Enums.RequestMethod.POST
        )
}
