/*
 * Serializable model holding DID, Telephone and TollFree objects alongside two optional
 * initial-care strings.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

@Serializable
data class CareNumbers(
    val DID: DID,
    val Telephone: Telephone,
    val TollFree: TollFree,
    val initialCareCountry: String? = null,
    val initialCareNumber: String? = null
)
