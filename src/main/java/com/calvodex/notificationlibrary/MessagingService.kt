package com.calvodex.notificationlibrary

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        (applicationContext.applicationContext as? NotificationServiceReceiver)?.onMessageReceived(
            RemoteMessageWrapper(remoteMessage.from,
                remoteMessage.data,
                remoteMessage.collapseKey,
                remoteMessage.messageId,
                remoteMessage.messageType,
                NotificationWrapper(remoteMessage.notification?.body,
                    remoteMessage.notification?.bodyLocalizationArgs,
                    remoteMessage.notification?.bodyLocalizationKey,
                    remoteMessage.notification?.clickAction,
                    remoteMessage.notification?.color,
                    remoteMessage.notification?.icon,
                    remoteMessage.notification?.link,
                    remoteMessage.notification?.sound,
                    remoteMessage.notification?.tag,
                    remoteMessage.notification?.title,
                    remoteMessage.notification?.titleLocalizationArgs,
                    remoteMessage.notification?.titleLocalizationKey
                ),
                remoteMessage.sentTime,
                remoteMessage.to,
                remoteMessage.ttl))
    }

    /**
     * Only forwards to the base class; refreshed tokens are picked up through
     * fetchFCMDeviceTokenAsync, not here.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }
}
