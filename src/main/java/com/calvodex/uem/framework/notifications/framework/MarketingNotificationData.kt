/*
 * Pairs parsed NotificationData with two URLs read from a JSON payload, with the group and channel
 * always fixed to MARKETING.
 */
package com.calvodex.uem.framework.notifications.framework

import com.calvodex.uem.framework.notifications.model.NotificationData
import org.json.JSONObject

class MarketingNotificationData(val notificationData: NotificationData,payload: JSONObject) {
    val groupName: GroupName = GroupName.MARKETING
    val channel: ChannelName = ChannelName.MARKETING
    /**
     * optString gives an empty string rather than null when the key is missing.
     */
    val contentURL: String = payload.optString("url")
    val imageURL: String = payload.optString("img_url")

    companion object {
        const val payloadKey = "mktg"
        const val moduleIdKey = "MARKETING_NOTIFICATION"
    }
}
