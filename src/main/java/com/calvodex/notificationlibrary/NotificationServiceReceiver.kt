/*
 * Implemented by the Application to get messages and notice of a changed stored token.
 */
package com.calvodex.notificationlibrary

import com.calvodex.uem.framework.notifications.RemoteMessageWrapper

interface NotificationServiceReceiver {

    fun onMessageReceived(remoteMessageWrapper: RemoteMessageWrapper): Boolean

    fun onTokenUpdated()

}
