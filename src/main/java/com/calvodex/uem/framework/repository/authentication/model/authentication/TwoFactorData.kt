/*
 * Holds two-factor authentication fields decoded from JSON with kotlinx.serialization; @SerialName
 * binds each differently spelled JSON key to its property.
 */
package com.calvodex.uem.framework.repository.authentication.model.authentication

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null, or to 0 for rememberTokenDays;
 * otpMailValidityMinutes stays a String and is not parsed as a number.
 */
@Serializable
data class TwoFactorData(
    @SerialName("is_TwoFactor_Enabled")
    val isTwoFactorEnabled: Boolean? = null,
    @SerialName("unique_userID")
    val uniqueUserID: String? = null,
    @SerialName("OTP_mail_validity_minutes")
    val otpMailValidityMinutes: String? = null,
    val message: String? = null,
    @SerialName("remember_token_days")
    val rememberTokenDays: Int = 0,
    @SerialName("OTP_Validation_Required")
    val otpValidationRequired: Boolean? = null,
    @SerialName("device_token")
    val deviceToken: String? = null,
    @SerialName("google_authenticator_key")
    val googleAuthenticatorKey: String? = null,
)
