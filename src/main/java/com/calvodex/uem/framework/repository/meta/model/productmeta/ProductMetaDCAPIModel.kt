/*
 * Holds product and server metadata decoded from a JSON response with kotlinx.serialization, and
 * checks whether the decoded result is usable. Every property has a default, so absent keys decode
 * to null, or to an empty list for the add-on names. The add-on list goes through
 * StringListSerializer, and the tracking quick link reads a JSON key spelled differently from the
 * property. Callers decode first, then call validateModel to decide between the model and an
 * error.
 */
package com.calvodex.uem.framework.repository.meta.model.productmeta

import com.calvodex.uem.framework.helper.serialize.StringListSerializer
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorParser
import com.calvodex.uem.framework.network.APIModelParser
import com.calvodex.uem.framework.repository.meta.model.common.CopyRightsProps
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductMetaDCAPIModel(
    @Serializable(with = StringListSerializer::class)
    val addonsEnabled: List<String> = emptyList(),
    val buildNumber: String? = null,
    val companyName: String? = null,
    val copyRightsProps: CopyRightsProps? = null,
    val dbName: String? = null,
    val dcURL: String? = null,
    val did: String? = null,
    val editionComparisonMatrix: String? = null,
    val extendEvaluation: String? = null,
    val installed_time: String? = null,
    val isDefaultCredActive: Boolean? = null,
    val isDemoMode: Boolean? = null,
    val isFIPSModeEnabled: Boolean? = null,
    val isLicenseExpired: Boolean? = null,
    val isLiveChatEnabled: Boolean? = null,
    val isMETrackConsentGranted: Boolean? = null,
    val isOEMMigrationEnabled: Boolean? = null,
    val isProbe: Boolean? = null,
    val isProductPromoEnabled: Boolean? = null,
    val isSummaryServer: Boolean? = null,
    val isWebSocketGatewayEnabled: Boolean? = null,
    val licenseType: String? = null,
    val mdmServiceURL: String? = null,
    val mdmURL: String? = null,
    val productCode: String? = null,
    val productDisplayName: String? = null,
    val productEdition: String? = null,
    val productTitle: String? = null,
    val rebrandData: RebrandData? = null,
    val securityRecommendations: String? = null,
    val supportMail: String? = null,
    @SerialName("trackigQuickLink")
    val trackingQuickLink: String? = null,
    val trackingCode: String? = null,
    val webURL: String? = null,
    val mdmProductEdition: String? = null,
    val productVersion: String? = null,
    val isDCCloud: Boolean? = null,
    val isMaaEnabled: Boolean? = null
) : APIModelParser {


    // Returns success with no error only when productTitle has text; no other field affects the
    // result.
    override fun validateModel(): Pair<Boolean, ErrorModel?> {
        // The elvis turns a null title into length 0, so null and "" both fail, while "A" (length
        // 1) passes.
        return if ((productTitle?.length ?: 0) > 0) {
            Pair(true, null)
        } else {
            // Returns ErrorParser's shared failure pair rather than an error built for this model.
            ErrorParser.defaultErrorForFailedValidation
        }
    }

}
