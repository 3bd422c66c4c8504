/*
 * Receives Firebase Cloud Messaging messages and passes them to the hosting application. Each
 * incoming RemoteMessage is copied field by field, including its optional notification part, into
 * wrapper objects that carry no Firebase types. The wrapped message is then offered to the
 * application object under each of two receiver interfaces. The two checks are independent, so an
 * application implementing both gets both calls, and one implementing neither gets none.
 */
package com.calvodex.notificationlibrary

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calvodex.uem.framework.notifications.NotificationWrapper
import com.calvodex.uem.framework.notifications.RemoteMessageWrapper

class MessagingService : FirebaseMessagingService() {

    /**
     * Runs for every delivered message; the Boolean result of the library receiver is not used
     * here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // When the message has no notification part, every NotificationWrapper field is null but
        // the wrapper is still built and passed on.
        val message = RemoteMessageWrapper(remoteMessage.from,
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
                remoteMessage.ttl)
        // The application takes the message through this library's receiver (DCApplication) or
        // through the uem framework's one, whichever it implements.
        (applicationContext.applicationContext as? NotificationServiceReceiver)?.onMessageReceived(message)
        (applicationContext.applicationContext as? com.calvodex.uem.framework.notifications.NotificationServiceReceiver)
            ?.onMessageReceivedInService(message)
    }

    /**
     * Only delegates to the superclass; the stored token changes only when
     * fetchFCMDeviceTokenAsync in NotificationAccessor fetches a token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
