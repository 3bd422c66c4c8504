/*
 * Login server settings decoded with kotlinx.serialization, where every field has a default, so
 * missing keys give empty values, false or null.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.serversettings

import com.calvodex.uem.framework.helper.serialize.StringListSerializer
import kotlinx.serialization.Serializable

/**
 * The four nullable vars default to null, so callers can tell a missing flag from an explicit
 * false.
 */
@Serializable
data class LoginData(
    val default_domain: String = "",
    @Serializable(with = StringListSerializer::class)
    val domain_list: List<String> = listOf(),
    val isLoginWebViewSupported: Boolean = false,
    val hideDomainListingOnLogin: Boolean = false,
    val is_local_authentication_only: Boolean = false,
    var isSGSMobileAppCommunicationEnabled: Boolean? = null,
    var isSGSExternalAPIAccessEnabled: Boolean? = null,
    var isSGSWebConsoleAccessEnabled: Boolean? = null,
    var isCustomScopeAllowed: Boolean? = null
)
