/*
 * Links each notification type to a numeric id, a name and an icon drawable. Both lookups scan the
 * values in declaration order and fall back to INFORMATION, so id 7 or the string "info" gives
 * INFORMATION.
 */
package com.calvodex.uem.uisdk.notifications.base

import com.calvodex.uem.uisdk.R

internal enum class NotificationType(var id: Int , var type: String,var icon: Int) {

    CRITICAL(0,"CRITICAL",R.drawable.notification_type_critical_icon),
    WARNING(1,"WARNING",R.drawable.notification_type_warning_icon),
    INFORMATION(2,"INFORMATION", R.drawable.notification_type_info_icon),
    ERROR(3,"ERROR",R.drawable.notification_type_error_icon);

    companion object{
        /**
         * The match is case-sensitive: "warning" does not match WARNING and falls back to
         * INFORMATION.
         */
        fun setNotificationByType(type : String) : NotificationType{
            return values().firstOrNull {
                it.type == type
            } ?: INFORMATION
        }
        fun setNotificationByTypeId(typeId: Int): NotificationType {
            return values().firstOrNull {
                it.id == typeId
            } ?: INFORMATION
        }
    }
}
