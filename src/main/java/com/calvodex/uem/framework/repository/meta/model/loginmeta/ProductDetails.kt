/*
 * Holds product details decoded with kotlinx.serialization: mostly optional text, links and image
 * values, plus two nested objects.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

/**
 * Every String field defaults to null, so a missing key decodes as null, but careNumbers and
 * mobileApps have no default, so decoding fails when either one is absent.
 */
@Serializable
data class ProductDetails(
    val DID: String? = null,
    val architectureLink: String? = null,
    val bodyImage: String? = null,
    val careNumbers: CareNumbers,
    val featureLink: String? = null,
    val getQuoteLink: String? = null,
    val helpLink: String? = null,
    val homePageUrl: String? = null,
    val knowledgeBaseLink: String? = null,
    val logoImage: String? = null,
    val mobileApps: MobileApps,
    val name: String? = null,
    val productCode: String? = null,
    val productDescription: String? = null,
    val productLink: String? = null,
    val resetPasswordLink: String? = null,
    val storeLink: String? = null,
    val supportMail: String? = null,
    val tfaKbLink: String? = null
)
