package com.calvodex.uem.uisdk.notifications

/**
 *
 *
 * //the type of notification
 * notificationType: Int,
 *
 * //the title of the notification
 * notificationTitle: String,
 *
 * //the content of the notification
 * notificationContent: String,
 *
 * //time
 * time: String,
 *
 * //to check if the notification is read or not
 * read: Boolean,
 *
 * //to show a notification action button
 * notificationButton: Boolean
 */

data class NotificationDataModel(val notificationType: Int,
                            val notificationTitle: String,
                            val notificationContent: String,
                            val time: String,
                            var read: Boolean = false,
                            var notificationButton: Boolean = false,
                            val notificationId: Int = 0,
                            var notificationHighlight: Boolean = false)
