/*
 * Wraps base NotificationData with the link and image fields read from a marketing payload, fixing
 * group and channel to MARKETING.
 */
package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

class MarketingNotificationData(val notificationData: NotificationData, payload: JSONObject) {

    companion object {
        const val moduleIdKey = "MARKETING_NOTIFICATION"
        const val payloadKey = "mktg"
    }

    val groupName: GroupName = GroupName.MARKETING
    val channel: ChannelName = ChannelName.MARKETING
    /**
     * optString gives an empty string, not null, when the key is missing.
     */
    val contentURL: String = payload.optString("url")
    val imageURL: String = payload.optString("img_url")
}
