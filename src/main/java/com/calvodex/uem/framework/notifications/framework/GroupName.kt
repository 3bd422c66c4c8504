/*
 * Maps a notification type string, lowercased first, to a group whose id is a bundle key string.
 */
package com.calvodex.uem.framework.notifications.framework

enum class GroupName(val id: String) {
    PRODUCT("product_notifcation_bundle"),
    MARKETING("marketing_notification_bundle"),
    WARNING("warning_notification_bundle"),
    INFORMATION("information_notification_bundle"),
    ERROR("error_notification_bundle"),
    CRITICAL("critical_notification_bundle");

    companion object {
        fun createGroup(type: String): GroupName {
            return when (type.lowercase()) {
                "product" -> PRODUCT
                "warning" -> WARNING
                "information" -> INFORMATION
                "critical" -> CRITICAL
                "error" -> ERROR
                else -> {
                    // Any type not listed, including "marketing", yields PRODUCT, so MARKETING
                    // comes only from direct use of the constant.
                    PRODUCT
                }
            }
        }
    }
}
