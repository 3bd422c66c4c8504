package com.calvodex.uem.framework.repository.meta.model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a missing JSON key decodes to null instead of
 * failing.
 */
@Serializable
data class CopyRightsProps(
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("company_url") val companyURL: String? = null,
    @SerialName("copyright_symbol") val copyrightSymbol: String? = null,
    @SerialName("copyright_year") val copyrightYear: String? = null,
    val text: String? = null
)
