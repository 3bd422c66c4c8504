/*
 * Holds product metadata decoded through kotlinx.serialization; every property has a default, so a
 * payload that lacks any of these keys still decodes, with a missing string becoming empty, a
 * missing list empty and a missing flag false.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses property names as keys, so renaming a property, including the
 * spellings installed_time and trackigQuickLink, changes which key it reads and writes.
 */
@Serializable
data class ProductMetaModelData(
    val addonsEnabled: List<String> = emptyList(),
    val buildNumber: String = "",
    val dbName: String = "",
    val dcURL: String = "",
    val did: String = "",
    val editionComparisonMatrix: String = "",
    val extendEvaluation: String = "",
    val installed_time: String = "",
    val isDefaultCredActive: Boolean = false,
    val isDemoMode: Boolean = false,
    val isLicenseExpired: Boolean = false,
    val isLiveChatEnabled: Boolean = false,
    val isProbe: Boolean = false,
    val isSummaryServer: Boolean = false,
    val isWebSocketGatewayEnabled: Boolean = false,
    val licenseType: String = "",
    val mdmURL: String = "",
    val productCode: String = "",
    val productDisplayName: String = "",
    val productEdition: String = "",
    val productTitle: String = "",
    val supportMail: String = "",
    val trackigQuickLink: String = "",
    val trackingCode: String = "",
    val webURL: String = ""
)
