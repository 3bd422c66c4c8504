/*
 * Maps a notification type string to one of four display styles, each pairing a title text color
 * resource with an icon drawable, and falls back to INFORMATION when the string is unknown.
 */
package com.calvodex.desktopcentral.notifications.constants

import com.calvodex.remoteaccessplus.R

enum class NotificationType(var type: String, var titleTxtColor: Int, var icon: Int) {
    INFORMATION("INFORMATION", R.color.title_blue, R.drawable.notification_type_info_icon),
    ERROR("ERROR", R.color.notification_error_title_color, R.drawable.notification_type_error_icon),
    CRITICAL("CRITICAL", R.color.rooted_device_alert_closeApp_btn_color, R.drawable.notification_type_critical_icon),
    WARNING("WARNING", R.color.four_color_view_yellow, R.drawable.notification_type_warning_icon);

    companion object {

        /**
         * Scans values() comparing the exact, case-sensitive type string, so "error" or an empty
         * string yields INFORMATION rather than ERROR.
         */
        fun setNotificationType(_type: String): NotificationType {
            var notificationType = INFORMATION
            for (type in values()) {
                if (type.type == _type) {
                    notificationType = type
                    break
                }
            }
            return notificationType
        }
    }
}
