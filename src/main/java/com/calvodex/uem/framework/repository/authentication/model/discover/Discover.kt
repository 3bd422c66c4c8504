/*
 * Wraps the required login_data key as a LoginData; with no default, decoding fails when that key
 * is missing.
 */
package com.calvodex.uem.framework.repository.authentication.model.discover

import com.calvodex.uem.framework.model.datamodels.commondata.serversettings.LoginData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Discover(
    @SerialName("login_data")
    val loginData: LoginData
)
