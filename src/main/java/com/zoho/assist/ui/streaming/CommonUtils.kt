/*
 * Builds and posts chat-message notifications with an inline reply action, clears all
 * notifications, and turns a millisecond string into a minutes-and-seconds label.
 * getNewChatNotification reads the stored session key, auth key and auth type from
 * PreferencesUtil, so tapping a notification can reopen StreamActivity with the session details
 * and the ChatModel attached. Each message notification joins a group whose summary is posted
 * under a fixed id. The message itself uses an id taken from its timestamp, and that id is also
 * the request code of both pending intents and the extra handed to the reply receiver. Nothing is
 * posted while StreamActivity.isAppForeground is true.
 */
package com.zoho.assist.ui.streaming

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.zoho.assist.ui.streaming.Constants.IntentExtras.Companion.AUTH_KEY
import com.zoho.assist.ui.streaming.Constants.IntentExtras.Companion.AUTH_TYPE
import com.zoho.assist.ui.streaming.Constants.IntentExtras.Companion.CHAT_MODEL
import com.zoho.assist.ui.streaming.Constants.IntentExtras.Companion.IS_FROM_NOTIFICATION
import com.zoho.assist.ui.streaming.Constants.IntentExtras.Companion.MEETING_ID
import com.zoho.assist.ui.streaming.model.chat.ChatModel
import com.zoho.assist.ui.streaming.service.DirectReplyBroadcastReceiver
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

object CommonUtils {

    /**
     * Cancels every notification this app has posted, including chat messages and their group
     * summary.
     */
    fun clearNotifications(context: Context) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
    }

    fun getNewChatNotification(context: Context, model: ChatModel) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each timestamp gets its own notification slot and pending-intent request code; two
        // messages with equal timestamps share one id, and the later replaces the earlier.
        val notifId = model.timeStamp.hashCode()
        val notificationIntent = Intent(StreamApplication.assistApplicationContext, StreamActivity::class.java)
        notificationIntent.action = Constants.MAIN_ACTION
        val sessionKey = PreferencesUtil.getSessionKey(context)
        val authKey = PreferencesUtil.getAuthKey(context)
        val authType = PreferencesUtil.getAuthType(context)
        // Session extras are attached only when a session key is stored, otherwise the intent
        // carries just MAIN_ACTION; the auth key and type are put in as read and may still be
        // null.
        if(sessionKey != null) {
            notificationIntent.putExtra(MEETING_ID, sessionKey)
            notificationIntent.putExtra(AUTH_KEY, authKey)
            notificationIntent.putExtra(AUTH_TYPE, authType)
            notificationIntent.putExtra(IS_FROM_NOTIFICATION, true)
            notificationIntent.putExtra(CHAT_MODEL, model)
        }
        // With a request code per message, FLAG_UPDATE_CURRENT refreshes the extras of a
        // PendingIntent that already has the same id instead of keeping the stale ones.
        val pendingIntent = PendingIntent.getActivity(
            StreamApplication.assistApplicationContext, notifId,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The system returns the typed reply text in the broadcast intent's RemoteInput results
        // under Constants.KEY_REPLY.
        val remoteInput: RemoteInput =
            RemoteInput.Builder(Constants.KEY_REPLY).setLabel(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_reply)).build()
        // This PendingIntent must be mutable so the system can add the RemoteInput results to its
        // intent; the content intent above is never filled in and stays immutable.
        val replyPendingIntent: PendingIntent =
            PendingIntent.getBroadcast(context, notifId, getMessageReplyIntent(context, notifId), PendingIntent.FLAG_UPDATE_CURRENT or  PendingIntent.FLAG_MUTABLE)
        val replyAction =
            NotificationCompat.Action.Builder(
                android.R.drawable.sym_def_app_icon,
                StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_reply), replyPendingIntent)
                .addRemoteInput(remoteInput)
                .build()
        var notification: Notification
        var summaryNotif: Notification
        val channelNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id and name come from the same string resource; the platform accepts
        // creating an existing channel again on every call and keeps the user's changes to its
        // settings.
        val NOTIFICATION_CHANNEL_ID: String = StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chat)
        val channelName = StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chat)
        val chan = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH)
        chan.enableLights(true)
        chan.enableVibration(true)
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms wait
        // before the first vibration.
        chan.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        chan.lightColor = Color.GREEN
        channelNotificationManager.createNotificationChannel(chan)
         // setGroupSummary makes this the collapsed header for every notification in the
         // NEW_CHAT_MESSAGE group; it opens the same content intent as the message it was built
         // with.
         summaryNotif = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationTitle))
            .setContentText(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationSummary))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setPriority(Notification.PRIORITY_MAX) //must give priority to High, Max which will considered as heads-up notification
            .setGroup(Constants.NEW_CHAT_MESSAGE)
            .setGroupSummary(true)
            .setContentIntent(pendingIntent)
            .setVibrate(LongArray(0))
            .build()
         // The title is formatted with the sender's participant name, or an empty string when that
         // name is null; only this notification, not the summary, gets the reply action.
         notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(StreamApplication.assistApplicationContext.getString(R.string.remote_support_common_chatNotificationNewMsgTitle).format(model.sender.participantName ?:""))
            .setContentText(model.message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setPriority(Notification.PRIORITY_MAX) //must give priority to High, Max which will considered as heads-up notification
            .setGroup(Constants.NEW_CHAT_MESSAGE)
            .addAction(replyAction)
            .setContentIntent(pendingIntent)
            .setVibrate(LongArray(0))
            .build()
        // Both notifications are built even in the foreground but posted only in the background;
        // the summary always uses id 1, so each new message reposts the one summary over the last.
        if (!StreamActivity.isAppForeground) {
            Log.i("onReceive", "Showing summarynotif with msg: " + model.message + " and id: " + 1)
            mNotificationManager.notify(1, summaryNotif)
            Log.d("onReceive","Showing notif with msg: " + model.message + " and id: " + notifId)
            mNotificationManager.notify(notifId, notification)
        }
    }

    /**
     * The broadcast carries the message's notification id under Constants.NOTIF_ID, and
     * FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the app even when the app is in the stopped
     * state.
     */
    private fun getMessageReplyIntent(context: Context, notifId: Int): Intent {
        return Intent(context, DirectReplyBroadcastReceiver::class.java).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).setAction(Constants.REPLY_ACTION).putExtra(Constants.NOTIF_ID, notifId)
    }

    /**
     * Reads the receiver as milliseconds and splits the whole seconds into minutes and seconds.
     * For example, "125000" gives 125 s, which shows as 2 mins 5 secs, while "45000" gives 0 mins
     * and uses the seconds-only string with 45. A null receiver returns the estimating-time-left
     * text, and a non-numeric string makes toLong throw NumberFormatException.
     */
    fun String?.convertToMinsSecs(): String {
        this?.let {
            val secondInMillis: Long = 1000
            // Integer division drops the sub-second part, so 1999 becomes 1 and 59999 becomes 59.
            val ms = it.toLong() / secondInMillis
            val mins = ms / 60
            val secs = (it.toLong() / secondInMillis) % 60
            return if (mins > 0) {
                StreamApplication.assistApplicationContext.getString(R.string.remote_support_time_x_mins_y_secs).format(mins, secs)
            } else {
                StreamApplication.assistApplicationContext.getString(R.string.remote_support_time_x_secs).format(secs)
            }
        } ?: run {
            return StreamApplication.assistApplicationContext.getString(R.string.remote_support_file_estimating_time_left)
        }
    }
}
