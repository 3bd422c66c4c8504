/*
 * Serializable domain name and ID; defaults make both optional when decoding.
 */
package com.calvodex.uem.module.rap.datamodels.common

import kotlinx.serialization.Serializable

@Serializable
data class DomainInfo(
    var domainName: String = "",
    var domainId: String = ""
)
