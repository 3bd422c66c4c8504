/*
 * Notification channel kinds, each carrying a short string id.
 */
package com.calvodex.desktopcentral.notifications.framework

enum class ChannelName(val id: String) {
    MARKETING("1"),
    PRODUCT("2")
}
