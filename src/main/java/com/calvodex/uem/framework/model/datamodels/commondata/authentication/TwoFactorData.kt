/*
 * Holds two-factor authentication settings as a kotlinx-serializable value; every property has a
 * default, so absent fields decode as false, zero or empty.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.authentication

import kotlinx.serialization.Serializable

/**
 * Serialized keys match these property names exactly, including their mixed casing.
 */
@Serializable
data class TwoFactorData(
    val is_TwoFactor_Enabled: Boolean = false,
    val unique_userID: String = "",
    val OTP_mail_validity_minutes: String = "",
    val message: String = "",
    val remember_token_days: Int = 0,
    val OTP_Validation_Required: Boolean = false,
    val device_token: String = "",
    val google_authenticator_key: String = ""
)
