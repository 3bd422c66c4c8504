/*
 * Maps a notification type string, matched case-insensitively, to a channel whose id is a numeric
 * string.
 */
package com.calvodex.uem.framework.notifications.framework

enum class ChannelName(val id: String) {
    MARKETING("1"),
    PRODUCT("2"),
    WARNING("3"),
    INFORMATION("4"),
    CRITICAL("5"),
    ERROR("6");

    companion object {
        fun createChannel(type: String): ChannelName {
            return when (type.lowercase()) {
                "product" -> PRODUCT
                "warning" -> WARNING
                "information" -> INFORMATION
                "critical" -> CRITICAL
                "error" -> ERROR
                else -> {
                    // Unknown types fall back to PRODUCT, and so does "marketing", since no branch
                    // returns MARKETING.
                    PRODUCT
                }
            }
        }
    }
}
