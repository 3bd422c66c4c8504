/*
 * Reads the fields of a product notification from a JSON payload, and always files it under the
 * PRODUCT group and channel.
 */
package com.calvodex.desktopcentral.notifications.framework

import org.json.JSONObject

class ProductNotificationData(val notificationId: Int, val notificationData: NotificationData,
                                          payload: JSONObject) {
    val groupName: GroupName = GroupName.PRODUCT
    val channel: ChannelName = ChannelName.PRODUCT
    /**
     * optBoolean returns false when the key is missing, and a missing string key becomes an empty
     * string.
     */
    val isException: Boolean = payload.optBoolean("isException")
    val description: String = payload.optString("Description","")

    val severity: String = payload.optString("Severity", "")



    companion object {

        const val payloadKey = "prod"

    }


}
