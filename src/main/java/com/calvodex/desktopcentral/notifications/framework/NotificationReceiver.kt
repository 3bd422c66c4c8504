/*
 * Turns an incoming push message into a system notification. showNotification copies the message
 * data into a JSONObject, wraps it in NotificationData and branches on whether its module id is in
 * a predefined list. Predefined modules pass a permission check, then take either the marketing
 * path or the product path. The marketing path loads an image before posting. The product path
 * stores the message and posts only when the user's settings enable the module. Other messages
 * with a title are stored and posted as generic notifications. Every path builds content from
 * getNonSummaryNotification and hands the result to displayNotification, which posts it under the
 * shared companion counter.
 */
package com.calvodex.desktopcentral.notifications.framework

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.calvodex.desktopcentral.Common.StringHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.LoginActionHandler
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationType
import com.calvodex.desktopcentral.notifications.utility.NotificationSettingsUtility
import com.calvodex.desktopcentral.notifications.utility.NotificationsUtility
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity
import com.calvodex.desktopcentral.notifications.view.browser.MarketingNotification
import com.calvodex.uem.framework.notifications.RemoteMessageWrapper
import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.PopulateDbAsync
import com.mikepenz.materialize.R
import com.zoho.zanalytics.ZAEvents

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Holds only a Context for system services, resources and intents. The companion counters are
 * shared by every instance, so posted ids keep rising across receivers for as long as the process
 * lives.
 */
class NotificationReceiver(private val context: Context) {

    fun showNotification(remoteMessage: RemoteMessageWrapper?) {
        // This runs before any check, so every incoming message is counted, including ones dropped
        // below. The data may be null here.
        NotificationsUtility.trackTotalNotificationsReceived(remoteMessage?.data)
        if (!NotificationsUtility.checkForNotificationsFeature(context)) return

        // The login check comes before the null check. A null message received while logged out is
        // therefore reported as a logout event and triggers unregistration, not an invalid-data
        // event.
        if (!LoginActionHandler.isAppLoggedIn(context)) {
            TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Logout)
            NotificationAPIHandler.unRegisterNotification(context)
            return
        } else if (remoteMessage == null) {
            var hash = HashMap<String, String>()
            hash["error"] = "remote message is null"
            TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Data, hash)
            return
        }

        // Every data entry is copied as-is. A message with no data map yields an empty object,
        // which NotificationData then reads.
        val jsonObject = JSONObject()
        remoteMessage.data?.let {
            for (key in it.keys) {
                jsonObject?.put(key, it[key])
            }
        }

        val notificationData = NotificationData(jsonObject)

        // Modules outside the predefined list skip both the permission check and the per-module
        // settings check.
        if (NotificationsUtility.predefinedModulesList.contains(notificationData.moduleId)) {
            val userPermissions = UserPermissions(context)
            // When checkPermissionsForModuleId returns true, the message is dropped with an
            // Invalid_Notification_Permissions event.
            if (NotificationsUtility.checkPermissionsForModuleId(notificationData.moduleId, userPermissions)) {
                TrackingService.addEvent(ZAEvents.Notification.Invalid_Notification_Permissions, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
                return
            }

            // Any nType other than these two strings leaves a predefined-module message untracked,
            // unstored and unshown.
            when (notificationData.nType) {
                "mktg" -> {
                    // Without a payload, nothing is shown, but the marketing event is still
                    // tracked. Marketing messages are never written to the database.
                    notificationData.payload?.let {
                        val marketingData = MarketingNotificationData(notificationData, it)
                        getMarketingNotification(marketingData)
                    }
                    TrackingService.addEvent(ZAEvents.Notification.Marketing_Notification)
                }

                "prod" -> {
                    TrackingService.addEvent(ZAEvents.Notification.Valid_Product_Notification, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
                    NotificationsUtility.trackOldNotificationWithModuleId(notificationData.moduleId)
                    // The stored record holds the full message JSON, the current user id and the
                    // receive time. Storing happens before the settings check, so messages for
                    // disabled modules are still saved.
                    val notification = Notification(notificationData.moduleId, jsonObject.toString(), Utilities.getCurrentUserId(context), System.currentTimeMillis())

                    notification.run {
                        PopulateDbAsync(context, notification).execute()
                    }

                    // This id travels into ProductNotificationData and later into the tap intent's
                    // Notification_ID extra.
                    val productNotificationID = NotificationsUtility.getProductNotificationID(context)

                    val nc = NotificationConstants.getNotificationConstant(notificationData.moduleId)
                    val settingsPreferences = NotificationSettingsUtility.getSettingsSharedPreferences(context)
                    val jobj = NotificationSettingsUtility.getSettingsJsonObject(settingsPreferences)

                    // org.json's getBoolean throws if the settings object lacks nc.moduleKey or
                    // holds a non-boolean there. A false value suppresses only the visible
                    // notification; the record is already stored.
                    if (jobj.getBoolean(nc.moduleKey)) {
                        notificationData.payload?.let {
                            val productNotification = ProductNotificationData(productNotificationID, notificationData, it)
                            getProductNotification(productNotificationData = productNotification)
                        }
                    }
                }
            }
        } else if (!notificationData.title.isEmpty()) {
            TrackingService.addEvent(ZAEvents.Notification.Valid_Product_Notification, hashMapOf("ModuleId" to notificationData.moduleId.toString()))
            TrackingService.addEvent(ZAEvents.Notification.NEW_GENERIC_NOTIFICATION)
            val notification = Notification(notificationData.moduleId, jsonObject.toString(), Utilities.getCurrentUserId(context), System.currentTimeMillis())
            PopulateDbAsync(context, notification).execute()
            // The message's notificationType string is mapped to a NotificationType, whose icon
            // becomes the large icon.
            constructGenericNotification(notificationData.title, notificationData.message, NotificationType.setNotificationType(notificationData.notificationType))
        }
    }

    /**
     * Generic notifications always use the PRODUCT channel and group at maximum priority. They
     * pass the fixed module key GENERIC_NEW_NOTIFICATION so NotificationsActivity receives it as
     * the Module_key extra.
     */
    private fun constructGenericNotification(title: String, message: String, notificationType: NotificationType) {
        val productNotificationID = NotificationsUtility.getProductNotificationID(context)
        val notificationCompatBuilder = getNonSummaryNotification(
            ChannelName.PRODUCT,
            GroupName.PRODUCT.id,
            "GENERIC_NEW_NOTIFICATION",
            true,
            productNotificationID
        )
            .setContentTitle(title)

        // An empty message leaves a title-only notification. Otherwise the message is parsed as
        // HTML for both the collapsed text and the expanded big-text view.
        if (message.isNotEmpty()) {
            notificationCompatBuilder.setContentText(StringHelper.fromHtml(message))
                .setStyle(NotificationCompat.BigTextStyle().bigText(StringHelper.fromHtml(message)))
        }

        notificationCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationType.icon))

        val notification = notificationCompatBuilder.build()
        displayNotification(notification, GroupName.PRODUCT.id, ChannelName.PRODUCT, "GENERIC_NEW_NOTIFICATION", productNotificationID)
    }

    /**
     * Returns a child (non-summary) builder whose tap opens NotificationsActivity with three
     * extras. Callers add the title, text, style and icons. notificationId falls back to -10 when
     * the caller passes none, as the marketing path does.
     */
    private fun getNonSummaryNotification(channel: ChannelName, groupName: String, moduleKey: String, isPriorityMax: Boolean, notificationId: Int = -10): NotificationCompat.Builder {
        val resultIntent = Intent(context, NotificationsActivity::class.java).apply {
            putExtra("Through_Notification_Drawer", true)
            putExtra("Module_key", moduleKey)
            putExtra("Notification_ID", notificationId)
        }

        // Current milliseconds truncated to Int, which may be negative, serve as the PendingIntent
        // request code. Because of FLAG_UPDATE_CURRENT, a reused code with an equal intent would
        // overwrite an earlier notification's extras. Two calls within the same millisecond would
        // share a code.
        val notificationID = System.currentTimeMillis().toInt()

        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val builder =
            NotificationCompat.Builder(context, channel.id).apply {
                setAutoCancel(true)
                setSmallIcon(getNotificationIcon())
                setColor(ContextCompat.getColor(context, R.color.primary))
                setPriority(if (isPriorityMax) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)
                setGroupSummary(false) // specifying this method with argument as false is actually not required as it is set as false by default.
                // This group must match the group displayNotification gives the summary, so the
                // system bundles the child under that summary.
                setGroup(groupName)
                setWhen(System.currentTimeMillis())
                setContentIntent(resultPendingIntent)
            }
        return builder
    }

    /**
     * Ensures the channel exists, builds a group summary with its own tap intent, then posts the
     * child and, on API 24 and later, the summary. Callers must pass the same group and channel
     * they used to build the child.
     */
    private fun displayNotification(notification: android.app.Notification, groupName: String, channelName: ChannelName, moduleKey: String, notificationId: Int = -10) {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is labelled with the enum's name. On Android, re-creating an existing
            // channel id does not change its importance, so IMPORTANCE_DEFAULT applies only the
            // first time.
            val channel = NotificationChannel(channelName.id, channelName.name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(true)
            notificationManager.createNotificationChannel(channel)
        }

        val resultIntent = Intent(context, NotificationsActivity::class.java).apply {
            putExtra("Through_Notification_Drawer", true)
            putExtra("Module_key", moduleKey)
            putExtra("Notification_ID", notificationId)
        }

        // The summary's tap intent carries the same three extras as the child's. Its request code
        // again comes from the clock.
        val notificationID = System.currentTimeMillis().toInt()

        val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val summaryNotificationTitle = "CalvoDex Endpoint Central"

        val summaryNotificationMessage = "You have 1 new notification and 1 alert"
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(summaryNotificationMessage)

        val summaryNotificationBuilder =
            NotificationCompat.Builder(context, channelName.id).apply {
                setContentTitle(summaryNotificationTitle)
                setContentText(summaryNotificationMessage)
                setColor(ContextCompat.getColor(context, R.color.primary))
                bigTextStyle?.let {
                    setStyle(it)
                }
                setSmallIcon(getNotificationIcon())
                setAutoCancel(true)
                setGroup(groupName)
                // Marks this builder as the group summary for groupName, the same group the child
                // was given.
                setGroupSummary(true)
                setContentIntent(resultPendingIntent)
            }

        // The counter starts at 100, so the first child posted gets id 101. Each child gets a new
        // id and does not replace earlier ones. After a process restart the counter resets, and
        // ids from 101 on are reused, replacing any still-visible notification with the same id.
        ++singleNotificationId

        val notificationManagerCompat = NotificationManagerCompat.from(context)

        notificationManagerCompat.notify(singleNotificationId, notification)

        // Summaries are posted only on API 24 and later. All of them share bundleNotificationId,
        // so each post replaces the previous summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManagerCompat.notify(Companion.bundleNotificationId, summaryNotificationBuilder.build())
        }
    }

    /**
     * Marketing notifications use default priority and no notification id. Their tap target is
     * swapped from NotificationsActivity to MarketingNotification, which receives the URL from the
     * message.
     */
    private fun getMarketingNotification(marketingNotificationData: MarketingNotificationData) {
        val notificationBuilder = getNonSummaryNotification(
            marketingNotificationData.channel,
            marketingNotificationData.groupName.id,
            "MARKETING_NOTIFICATION",
            false
        ).setContentTitle(marketingNotificationData.notificationData.title)

        val resultIntent = Intent(context, MarketingNotification::class.java).apply {
            putExtra("MARKETING_ONCLICK_URL", marketingNotificationData.contentURL)
        }

        val notificationID = System.currentTimeMillis().toInt()
        val resultPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, notificationID, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // This replaces the content intent set in getNonSummaryNotification, so tapping opens the
        // marketing screen instead.
        notificationBuilder.setContentIntent(resultPendingIntent)

        // Nothing is posted until the image load calls back. A null bitmap falls back to a
        // text-only layout.
        LoadMarketingNotification(marketingNotificationData.imageURL) { bitmap ->
            if (bitmap != null) {
                // With an image, the message appears only as the expanded title, and no collapsed
                // content text is set.
                notificationBuilder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(
                        marketingNotificationData.notificationData.message
                    )
                )
            } else {
                notificationBuilder.setContentText(marketingNotificationData.notificationData.message)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(marketingNotificationData.notificationData.message))
            }
            // Resets the timestamp to callback time, so the shown time reflects when the image
            // load finished.
            notificationBuilder.setWhen(System.currentTimeMillis())
            val notification = notificationBuilder.build()
            displayNotification(notification, marketingNotificationData.groupName.id, marketingNotificationData.channel, "MARKETING_NOTIFICATION")
        }.execute()

    }

    /**
     * Picks a title and description from the module's NotificationConstants templates by module
     * id, chooses a large icon, then posts with the product notification id.
     */
    private fun getProductNotification(productNotificationData: ProductNotificationData) {
        val nc = NotificationConstants.getNotificationConstant(productNotificationData.notificationData.moduleId)

        val notificationTitle: String

        // Module 7 fills the title template with the raw title rather than a component name.
        if (productNotificationData.notificationData.moduleId == 7) {
            notificationTitle = String.format(
                nc.externalNotificationTitleTemplate,
                productNotificationData.notificationData.title
            )
        } else if (productNotificationData.notificationData.moduleId == 12) {
            // Time left until the backup time found in the message
            var backupTimeText = ""

            // The present time is the device's local time on a 24-hour clock. The matched token is
            // read on the same clock.
            val presentTime = SimpleDateFormat("HH:mm:ss").format(Date())
            val presentTimeList = presentTime.split(":").map { it.toInt() }

            val backupTimePattern = Pattern.compile("(\\d{1,2}:\\d{1,2}:\\d{1,2})")
            val matcher = backupTimePattern.matcher(productNotificationData.notificationData.message)

            if (matcher.find()) {
                val backupTime = matcher.group()
                val backupTimeList = backupTime.split(":").map { it.toInt() }

                // Seconds from now until the first time-like token in the message, e.g. backup
                // "23:30:00" at present "22:00:00" gives 84600 - 79200 = 5400 s, i.e. "1 hour 30
                // mins". The pattern only matches a full hours:minutes:seconds token.
                var totalTimeInSeconds =
                    backupTimeList[0] * 60 * 60 + backupTimeList[1] * 60 + backupTimeList[2] - (presentTimeList[0] * 60 * 60 + presentTimeList[1] * 60 + presentTimeList[2])

                // A negative difference means the time has already passed today, so the count
                // wraps to the same time tomorrow. Example: backup "01:00:00" at present
                // "23:00:00" gives 3600 - 82800 = -79200, plus 86400 = 7200 s, shown as "2 hours
                // ".
                if (totalTimeInSeconds < 0) {
                    totalTimeInSeconds += (60 * 60 * 24)
                }

                var hours = totalTimeInSeconds / 3600
                // The pattern accepts hour values up to 99, so totals beyond a day are possible.
                // The modulo keeps only the hours within a day.
                hours %= 24

                if (hours == 1) {
                    backupTimeText += "$hours hour "
                } else if (hours > 1) {
                    backupTimeText += "$hours hours "
                }

                // Leftover seconds are dropped. A gap of 45 s gives 0 hours and 0 minutes, so the
                // text becomes "a short while".
                var minutes = totalTimeInSeconds / 60
                minutes %= 60

                if (minutes == 1) {
                    backupTimeText += "$minutes min"
                } else if (minutes > 1) {
                    backupTimeText += "$minutes mins"
                }

                if (backupTimeText.isEmpty()) {
                    backupTimeText += "a short while"
                }
            }

            // Reached with empty text only when the message has no hours:minutes:seconds token.
            if (backupTimeText.isEmpty()) {
                backupTimeText += "2 hours"
            }

            notificationTitle = String.format(
                nc.externalNotificationTitleTemplate,
                backupTimeText
            )
        } else if (productNotificationData.notificationData.moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId) {
            // isException selects the module's fixed alternate title instead of filling in a
            // component name.
            notificationTitle = if (productNotificationData.isException) {
                NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.alternateTitle
            } else {
                String.format(
                    nc.externalNotificationTitleTemplate,
                    NotificationsUtility.getComponentName(productNotificationData.notificationData.title)
                )
            }
        } else if (productNotificationData.notificationData.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
            // For the patch security feed, the template is used verbatim with no formatting.
            notificationTitle = nc.externalNotificationTitleTemplate
        } else {
            // Other modules fill the template with the component name that NotificationsUtility
            // derives from the title.
            notificationTitle = String.format(
                nc.externalNotificationTitleTemplate,
                NotificationsUtility.getComponentName(productNotificationData.notificationData.title)
            )
        }

        val notificationDescription: String
        // Only modules 3 and 6 insert the message into the template. The patch feed uses its own
        // description when non-empty, and every other module uses the template unformatted.
        if (productNotificationData.notificationData.moduleId == 3 || productNotificationData.notificationData.moduleId == 6) {
            notificationDescription = String.format(
                nc.externalNotificationMessageTemplate,
                productNotificationData.notificationData.message
            )
        } else if (productNotificationData.notificationData.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId && productNotificationData.description.isNotEmpty()) {
            notificationDescription = productNotificationData.description
        } else {
            notificationDescription = nc.externalNotificationMessageTemplate
        }

        val notificationBuilder = getNonSummaryNotification(
            productNotificationData.channel,
            productNotificationData.groupName.id,
            nc.moduleKey,
            true,
            productNotificationData.notificationId
        ).setContentTitle(notificationTitle)
        // An empty description gives a title-only notification with no expanded text.
        if (notificationDescription.isNotEmpty()) {
            notificationBuilder.setContentText(notificationDescription)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationDescription))
        }

        // The error-type check runs first. A module that is error-type wins over the patch-feed
        // severity icon.
        notificationBuilder.setLargeIcon(
            if (NotificationsUtility.isErrorTypeModule(productNotificationData.notificationData.moduleId)) {
                BitmapFactory.decodeResource(context.resources, com.calvodex.remoteaccessplus.R.drawable.notification_type_error_icon)
            } else if (productNotificationData.notificationData.moduleId == NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId) {
                BitmapFactory.decodeResource(
                    context.resources,
                    NotificationsUtility.getSeverityIcon(productNotificationData.severity)
                )
            } else {
                BitmapFactory.decodeResource(
                    context.resources,
                    com.calvodex.remoteaccessplus.R.drawable.notification_type_info_icon
                )
            }
        )

        val notification = notificationBuilder.build()
        // Passing the same notificationId keeps the summary's tap extras in step with the child's.
        displayNotification(
            notification,
            productNotificationData.groupName.id,
            productNotificationData.channel,
            nc.moduleKey,
            productNotificationData.notificationId
        )
    }

    /**
     * Child and summary notifications share this small icon.
     */
    @DrawableRes
    private fun getNotificationIcon(): Int {
        return com.calvodex.remoteaccessplus.R.drawable.icon_silhouette
    }

    companion object {
        /**
         * Lives in process memory only, and is incremented before each child post.
         */
        private var singleNotificationId = 100
        /**
         * JvmField exposes this to Java as a plain static field. It stays 0 unless other code
         * assigns it, and every summary is posted under it.
         */
        @JvmField
        var bundleNotificationId = 0
    }

}
