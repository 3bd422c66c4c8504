package com.calvodex.uem.framework.notifications

/**
 * Application-level hooks; onTokenUpdated fires when the application implements this interface and
 * the stored FCM token changes.
 */
interface NotificationServiceReceiver {
    fun onMessageReceivedInService(message: RemoteMessageWrapper)
    fun onTokenUpdated()
}
