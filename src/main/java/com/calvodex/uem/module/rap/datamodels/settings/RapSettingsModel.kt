/*
 * Decodes a remote-access settings JSON response into this model and keeps the raw response text
 * on the result. parseJSON first parses the text into a JsonElement, then decodes that element
 * with the shared Utilities.json instance. If the decode fails, the exception is logged and null
 * is returned.
 */
package com.calvodex.uem.module.rap.datamodels.settings

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.network.APIModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Every property has a default of zero, empty string or false, so keys missing from the response
 * decode to those values instead of failing.
 */
@Serializable
data class RapSettingsModel(
    val gatewayNonSSLPort: Long = 0,
    val wanCompressionType: Int = 0,
    val endUserDisconnect: Int = 0,
    val nsPort: Long = 0,
    val isMousePointer: Int = 0,
    val compressionType: Int = 0,
    val serverPort: Long = 0,
    val sslServerPort: Long = 0,
    val colorQuality: Int = 0,
    val lanCompressionType: Int = 0,
    val showQuickLaunch: Int = 0,
    val branchOfficeID: String = "",
    val branchOfficeName: String = "",
    val isCaptureAlphaBlending: Int = 0,
    val isPermanentPrompt: Int = 0,
    val wsSSLPort: Long = 0,
    val viewerType: String = "",
    val isShowBlankScreen: Int = 0,
    val isViewOnlyMode: Int = 0,
    val timeoutAction: Int = 0,
    val wsNonSSLPort: Long = 0,
    val isLockKeyboardMouse: Int = 0,
    val showAgentWindow: Int = 0,
    val nioPort: Long = 0,
    val isReasonBoxEnabled: Int = 0,
    val isPromptEnabled: Int = 0,
    val useSSL: Int = 0,
    val isDisableWallpaper: Int = 0,
    val idleTimeout: Int = 0,
    val isIdleSessionTimeout: Int = 0,
    val isTomcatGatewayEnabled: Boolean = false,
    val isMultiConnEnabled: Boolean = false,
    val isDisableAeroTheme: Int = 0,
    val gatewaySSLPort: Long = 0,

    val statusMessage: String = "",
    var actualJsonAsString: String? = null,
) : APIModel() {
    override fun parseJSON(jsonString: String): APIModel? {
        // Text that is not valid JSON throws here, outside the try, so only element-to-model
        // decode errors are turned into null.
        val json = Json.decodeFromString<JsonElement>(jsonString)
        return try {
            val rapSettingsModel: RapSettingsModel = Utilities.json.decodeFromJsonElement(json)
            // apply returns the same decoded instance, so the caller gets the model with the raw
            // text attached.
            rapSettingsModel.apply {
                actualJsonAsString = jsonString
            }
        } catch (e: Exception) {
            LogMaster.error("SerializationException in RapRdsSettingsModel", e.message ?: e.toString())
            null
        }
    }
}
