/*
 * Keeps a foreground service, shown by an ongoing low-importance notification, while the app runs,
 * and clears notifications when the user removes the app's task. onCreate posts the notification
 * from getDefaultNotification, which builds a tap intent to StreamActivity and hands it to
 * getNotification to create the channel and build the notification. onStartCommand acts only on
 * "STOPFOREGROUND_ACTION". "STARTFOREGROUND_ACTION" needs no work because onCreate has already
 * moved the service to the foreground.
 */
package com.zoho.assist.ui.streaming.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.zoho.assist.ui.streaming.CommonUtils
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.StreamApplication
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

class KillNotificationsService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    companion object{
        /**
         * Id of the foreground notification posted in onCreate.
         */
        private const val NOTIFICATION_ID =102
    }

    override fun onCreate() {
        super.onCreate()
        // Calling this in onCreate puts the service in the foreground before onStartCommand
        // handles any action.
        startForeground(NOTIFICATION_ID, getDefaultNotification(this))
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (intent.action == "STARTFOREGROUND_ACTION") {
        } else if (intent.action == "STOPFOREGROUND_ACTION") {
            // stopForeground(true) also removes the notification. stopSelfResult stops the service
            // only if startId is the latest start request, so a newer start keeps it running.
            stopForeground(true)
            stopSelfResult(startId)
        }
        // After its process is killed, the service is not recreated unless new start intents are
        // pending.
        return Service.START_NOT_STICKY
    }

    /**
     * Runs when the user swipes the app's task away. The service clears all notifications, removes
     * its own notification and stops.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        CommonUtils.clearNotifications(StreamApplication.assistApplicationContext)
        stopForeground(true)
        stopSelf()
    }


    fun getDefaultNotification(context: Context): Notification {
        // Opens StreamActivity when the notification is tapped
        val privacyIntent =
            Intent(
                StreamApplication.assistApplicationContext,
                StreamActivity::class.java
            )
        privacyIntent.action = "com.zoho.assist"
        privacyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A later call with request code 2 and a matching intent reuses this PendingIntent and
        // updates its extras. A mutability flag is required when targeting Android 12 or later.
        val privacyPendingIntent = PendingIntent.getActivity(
            StreamApplication.assistApplicationContext,
            2,
            privacyIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val title = StreamApplication.assistApplicationContext.getString(R.string.app_name)
        val message = StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_zoho_assist_running)
        return getNotification(context, title, message, privacyPendingIntent)
    }


    private fun getNotification(
        context: Context,
        title: String,
        message: String,
        pendingIntent: PendingIntent?
    ): Notification {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id and the visible name both come from the app_name resource.
        val NOTIFICATION_CHANNEL_ID = context.getString(R.string.app_name)
        val channelName = context.getString(R.string.app_name)
        val notificationChannel =
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                channelName,
                NotificationManager.IMPORTANCE_LOW
            )
        notificationChannel.enableLights(true)
        // Creating a channel whose id already exists keeps its user settings and can only update
        // the name. That is why this call may run on every build.
        notificationManager.createNotificationChannel(notificationChannel)
        // The channel is attached through setChannelId before build. setOngoing(true) stops the
        // user from swiping the notification away.
        val builder = Notification.Builder(context)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setStyle(
                Notification.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(message)
            )
            .setOngoing(true)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        builder.setChannelId(NOTIFICATION_CHANNEL_ID)
        return  builder.build()
    }
}
