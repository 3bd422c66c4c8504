/*
 * Notification group kinds, each carrying its bundle key string.
 */
package com.calvodex.desktopcentral.notifications.framework

enum class GroupName(val id: String) {
    PRODUCT("product_notifcation_bundle"),
    MARKETING("marketing_notification_bundle")
}
