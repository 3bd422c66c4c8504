/*
 * Supplies the POST descriptors for the remote-control connect, view and disconnect calls, each
 * built from a relative path under remotecontrol/computers.
 */
package com.calvodex.remoteaccessplus.helper.api

import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.Api

object LocalEndpoints {
    /**
     * A custom getter, so every read constructs a new Api instance.
     */
    val remoteControlEndpoint: Api
        get() = Api(
            endpoint = "remotecontrol/computers/connect",
            httpMethod = Enums.RequestMethod.POST
        )

    val remoteViewEndpoint: Api
        get() = Api(
            endpoint = "remotecontrol/computers/view",
            httpMethod = Enums.RequestMethod.POST
        )

    val disconnectEndpoint: Api
        get() = Api(
            endpoint = "remotecontrol/computers/disconnect",
            httpMethod = Enums.RequestMethod.POST
        )
}
