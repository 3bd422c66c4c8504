/*
 * Session info payload read by Gson: a system id, an SMS invite, the SessionDetail with its
 * expiry, and an SDK-session flag. Only sysId defaults to null.
 */
package com.zoho.assist.network.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SessionInfoRepresentation(
    @SerializedName("sys_id")
    @Expose
    var sysId: String? = null,

    @SerializedName("sms_invite")
    @Expose
    var smsInvite: SmsInvite,

    @SerializedName("session_detail")
    @Expose
    var sessionDetail: SessionDetail,

    @SerializedName("is_sdk_session")
    @Expose
    var isSdkSession: Boolean
)
