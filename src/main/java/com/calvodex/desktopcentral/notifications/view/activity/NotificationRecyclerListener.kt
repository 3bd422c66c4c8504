/*
 * Declares the callbacks a notification list uses to mark items read, open intents or links, and
 * request another page.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Intent

interface NotificationRecyclerListener {

    fun tapToReadNotification(notificationId: Int, moduleKey: String, time: String)

    fun onNotificationClicked(intent: Intent)

    fun onNotificationLinkClicked(link: String)

    fun loadMoreNotifications()

}
