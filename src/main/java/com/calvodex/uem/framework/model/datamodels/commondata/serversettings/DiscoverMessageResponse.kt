/*
 * Holds the Discover block under the key discover, defaulting to an empty Discover when that key
 * is absent.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import kotlinx.serialization.Serializable

@Serializable
data class DiscoverMessageResponse(

    val discover: Discover = Discover()

)
