/*
 * Turns a product metadata JSON response into a ProductMetaModel that callers receive as an
 * APIModel. parseJSON decodes the text into ProductMetaModelData, copies its fields onto a new
 * instance, derives the MSP flag from the product code and fixes several server fields to empty or
 * false. A decoding failure is logged and reported as null.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Every property is mutable with an empty or false default, so a no-argument instance can be built
 * and then filled field by field.
 */
class ProductMetaModel(
        var serverBuildNumber: String = "",
        var serverLicenseType: String = "",
        var productType: String = "",
        var addonsEnabled: List<String> = emptyList(),
        var supportMail: String = "",
        var isLicenseExpired: Boolean = false,
        var isDemoMode: Boolean = false,
        var isSummaryServer: Boolean = false,
        var isProbe: Boolean = false,
        var productCode: String = "",
        var productTitle: String = "",
        var productDisplayName: String = "",
        var isMSP: Boolean = false,
        var serverBaseLanguage: String = "",
        var isAnalyticsEnabled: Boolean = false,
        var serverIp: String = "",
        var secIp: String = "",
        var isSGSConfigured: Boolean = false
) : APIModel() {

    /**
     * Builds and returns a separate ProductMetaModel; the instance this is called on is left
     * unchanged.
     */
    override fun parseJSON(jsonString: String): APIModel? {
        val productMetaModel = ProductMetaModel()

        // Text parsing happens before the try, so malformed JSON text throws out of this call
        // instead of returning null.
        val responseJson = Json.decodeFromString<JsonElement>(jsonString)

        try {
            // Any mismatch with the ProductMetaModelData shape throws here and ends up in the
            // catch below.
            val msg = Utilities.json.decodeFromJsonElement<ProductMetaModelData>(responseJson)
            // The MSP flag is computed from the product code rather than read from the response.
            productMetaModel.isMSP = Utilities.checkIsMsp(msg.productCode)
            productMetaModel.serverBuildNumber = msg.buildNumber
            // These server fields are not taken from the response; each parse sets them to empty
            // or false.
            productMetaModel.serverBaseLanguage = ""
            productMetaModel.serverLicenseType = msg.licenseType
            productMetaModel.isAnalyticsEnabled = false
            productMetaModel.secIp = ""
            productMetaModel.serverIp = ""
            // The response's productEdition is stored as productType.
            productMetaModel.productType = msg.productEdition
            productMetaModel.isSGSConfigured = false
            productMetaModel.addonsEnabled = msg.addonsEnabled
            productMetaModel.productCode = msg.productCode
            productMetaModel.productTitle = msg.productTitle
            productMetaModel.productDisplayName = msg.productDisplayName
            productMetaModel.isLicenseExpired = msg.isLicenseExpired
            productMetaModel.isDemoMode = msg.isDemoMode
            productMetaModel.supportMail = msg.supportMail
            productMetaModel.isSummaryServer = msg.isSummaryServer
            productMetaModel.isProbe = msg.isProbe

        } catch (e: Exception) {
            // If the exception has no message, its toString() is logged instead.
            LogMaster.error("SerializationError in ProductMetaModel", e.message ?: e.toString())
            return null
        }
        return productMetaModel
    }
}
