package com.calvodex.uem.framework.model.datamodels.commondata.authentication.requestbody.qr

import kotlinx.serialization.Serializable

/**
 * Represents the request body for authenticating via a QR code.
 */
@Serializable
data class QRAuthEncodeModel(
    val tempAuthToken: String,
    val deviceID: String,
    val osType: String,
    val deviceModel: String,
    val customScope: String? = null
)
