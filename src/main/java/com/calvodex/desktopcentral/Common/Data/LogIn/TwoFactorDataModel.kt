/*
 * Parses a two-factor login response into flags and strings; the raw JSON is transient, so
 * serialization keeps only the parsed fields.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn

import org.json.JSONObject
import java.io.Serializable

/**
 * Equality and hashCode come from json alone, since it is the only constructor property.
 */
data class TwoFactorDataModel(@Transient val json : JSONObject) : Serializable {
    var otpValidationRequired = false
    var uniqueUserId = ""
    var googleAuthenticatorKey = ""
    var rememberTokenDaysField = ""
    var messageField = ""
    var deviceTokenField = ""
    var isTwoFactorEnabled = false

    /**
     * Missing keys yield false or an empty string, the same as the defaults above.
     */
    init {
        otpValidationRequired = json.optBoolean("OTP_Validation_Required")
        uniqueUserId = json.optString("unique_userID")
        googleAuthenticatorKey = json.optString("google_authenticator_key")
        isTwoFactorEnabled = json.optBoolean("is_TwoFactor_Enabled")
        rememberTokenDaysField = json.optString("remember_token_days")
        messageField = json.optString("message")
        deviceTokenField = json.optString("device_token")
    }
}
