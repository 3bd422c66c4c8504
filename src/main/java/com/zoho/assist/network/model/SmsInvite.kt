package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class for SMS invitation request
 * @param isConsent Whether the user has consent for SMS invitation
 * @param isPrivacySettingEnabled Whether privacy settings are enabled
 */
data class SmsInvite(
    @Expose
    @SerializedName("is_consent")
    var isConsent: Boolean,
    @Expose
    @SerializedName("is_privacy_setting_enabled")
    var isPrivacySettingEnabled: Boolean
)
