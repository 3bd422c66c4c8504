/*
 * Serializable wrapper whose one required field maps the server_data key to serverData; with no
 * default, decoding fails if that key is missing.
 */
package com.calvodex.uem.framework.repository.meta.model.serverinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Serverinfo(
    @SerialName("server_data")
    val serverData: ServerData
)
