/*
 * Carries client, computer, domain and member identifier fields for kotlinx serialization; every
 * field has a default, so decoded input may omit any of them.
 */
package com.calvodex.uem.module.rap.datamodels.sysmgr.dcApi

import kotlinx.serialization.Serializable

/**
 * isUserLoggedIn is an Int rather than a Boolean, so input must hold a number there; it defaults
 * to 0 when absent.
 */
@Serializable
data class UserDetails(
    val clientIp: String = "",
    val computerName: String = "",
    val customerId: String = "",
    val domainName: String = "",
    val isUserLoggedIn: Int = 0,
    val nativeMemberId: String = "",
    val resourceID: String = "",
    val serverName: String = "",
    val webClientMemberId: String = "",
)
