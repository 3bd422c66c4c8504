/*
 * Static helpers for push notifications: picking a product code from the app flavor and cloud
 * mode, checking that the server build supports notifications, mapping user permissions to module
 * ids, styling titles, opening tapped notifications and links, and sending analytics events. The
 * only state kept between calls lives in SharedPreferences: an id counter and a one-time tap hint
 * flag. Module ids 1 to 13 appear in three places that must stay in step: getValidModulesList,
 * checkPermissionsForModuleId, and the title-based guess in trackInvalidNotificationData. Adding a
 * module means updating all three.
 */
package com.calvodex.desktopcentral.notifications.utility

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.webkit.URLUtil

import com.calvodex.desktopcentral.Common.BuildCheckNo
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.logIn.UserPermissions
import com.calvodex.desktopcentral.notifications.constants.NotificationConstants
import com.calvodex.desktopcentral.notifications.constants.NotificationFCMConstants
import com.calvodex.desktopcentral.notifications.framework.NotificationReceiver
import com.calvodex.notificationlibrary.persistence.ReadNotificationAsync
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class NotificationsUtility {

    companion object {
        /**
         * Fixed ids 1 through 13 plus 101. JvmField exposes this as a plain static field to Java.
         * It is a mutable ArrayList shared by every caller, so any change made through it is seen
         * everywhere.
         */
        @JvmField
        val predefinedModulesList = arrayListOf(
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            101,
        )

        @JvmStatic
        fun getProductCodeForNotification(context: Context): String {
            // Branches are tested in order (DC, DCMSP, PMP, RAP) and the first match wins. Each
            // one then chooses the cloud or on-premise code, and a flavor matching none of them
            // yields an empty string.
            return when {
                BuildConfigConstants.isDC(context) -> {
                    if (Utilities.isCloudConnection(context)) NotificationFCMConstants.NotificationFCMEnums.ECCloud.code
                    else NotificationFCMConstants.NotificationFCMEnums.EC.code
                }

                BuildConfigConstants.isDCMSP(context) -> {
                    if (Utilities.isCloudConnection(context)) NotificationFCMConstants.NotificationFCMEnums.ECMSPCloud.code
                    else NotificationFCMConstants.NotificationFCMEnums.ECMSP.code
                }

                BuildConfigConstants.isPMP(context) -> {
                    if (Utilities.isCloudConnection(context)) NotificationFCMConstants.NotificationFCMEnums.PMPCloud.code
                    else NotificationFCMConstants.NotificationFCMEnums.PMP.code
                }

                BuildConfigConstants.isRAP(context) -> {
                    if (Utilities.isCloudConnection(context)) NotificationFCMConstants.NotificationFCMEnums.RAPCloud.code
                    else NotificationFCMConstants.NotificationFCMEnums.RAP.code
                }

                else -> {
                    ""
                }
            }
        }

        // Minimum server build numbers that support notifications
        @JvmStatic
        fun checkForNotificationsFeature(context: Context): Boolean {
            // Only DC has separate cloud and on-premise thresholds. Every other flavor is compared
            // with one shared build number whatever its connection type.
            return if (BuildConfigConstants.isDC(context)) {
                if (Utilities.isCloudConnection(context)) {
                    Utilities.isBuildGreaterThanOrEqualTo(
                        context,
                        BuildCheckNo.DC_CLOUD_NOTIFICATION_BUILD_NO
                    )
                } else {
                    Utilities.isBuildGreaterThanOrEqualTo(
                        context,
                        BuildCheckNo.DC_OP_NOTIFICATION_BUILD
                    )
                }
            } else {
                Utilities.isBuildGreaterThanOrEqualTo(
                    context,
                    BuildCheckNo.NOTIFICATION_BUILD_FOR_ALL_PRODS
                )
            }
        }

        @JvmStatic
        fun getValidModulesList(context: Context): List<Int> {
            // Module 12 is seeded before any permission check, so every user gets it. For example,
            // a user with only Patch read ends with [12, 4, 5, 6, 7, 8, 9, 10, 13].
            val moduleList = arrayListOf(12)
            val permissions = UserPermissions(context)

            // For Configurations
            var checkForModule = permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.CONFIGURATIONS
            )
            if (checkForModule) moduleList.add(1)

            // For Software deployment
            checkForModule = permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.SWDEPLOY
            )
            if (checkForModule) moduleList.add(2)

            // For Inventory
            checkForModule = permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.INVENTORY
            )
            if (checkForModule) moduleList.add(3)

            // For Patch
            checkForModule = permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.PATCH
            )
            // Patch read unlocks a whole block: the range 4 to 10 plus 13.
            if (checkForModule) {
                moduleList.addAll(4..10)
                moduleList.add(13)
            }

            // For Backup
            checkForModule = permissions.checkPermissions(
                UserPermissions.Permission.WRITE,
                UserPermissions.Module.COMMON
            )
            // Backup (11) is the one module gated on WRITE, and it checks the COMMON module rather
            // than a feature module.
            if (checkForModule) moduleList.add(11)
            // Ids come out in check order, not sorted, and without duplicates because each id is
            // added at most once.
            return moduleList
        }

        fun checkPermissionsForModuleId(
            moduleId: Int,
            permissions: UserPermissions
        ): Boolean {
            // Returns true when the user lacks the permission for the given module, so true means
            // the module must be blocked. Ids not listed here (12, 101 or anything unknown) always
            // return false. The mapping mirrors getValidModulesList; for example, moduleId 7 for a
            // user without Patch read gives true.
            return (((moduleId == 1)
                    && (!permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.CONFIGURATIONS
            )))
                    || ((moduleId == 2)
                    && (!permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.SWDEPLOY
            )))
                    || ((moduleId == 3)
                    && (!permissions
                .checkPermissions(
                    UserPermissions.Permission.READ,
                    UserPermissions.Module.INVENTORY
                ))) || ((moduleId in (4..10)) && (!permissions.checkPermissions(
                UserPermissions.Permission.READ,
                UserPermissions.Module.PATCH
            ))) ||
                    ((moduleId == 11)
                            && (!permissions
                        .checkPermissions(
                            UserPermissions.Permission.WRITE,
                            UserPermissions.Module.COMMON
                        ))) ||
                    ((moduleId == 13) && (!permissions.checkPermissions(
                        UserPermissions.Permission.READ, UserPermissions.Module.PATCH
                    ))))
        }

        @JvmStatic
        fun cancelNotifications(context: Context) {
            // The nullable cast lets a missing service skip the cancel instead of failing. Only
            // the bundle notification id is cancelled.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            manager?.cancel(NotificationReceiver.bundleNotificationId)
        }

        fun getComponentName(title: String): CharSequence {
            // Returns the trimmed second dash-separated piece, so "Patch - Windows - Agent" gives
            // "Windows" and anything after a second dash is dropped. A title with no dash comes
            // back whole and untrimmed.
            val splitText = title.split("-")
            return if (splitText.size > 1) {
                splitText[1].trim()
            } else {
                title
            }
        }

        fun isErrorTypeModule(moduleId: Int): Boolean {
            // True only for these five module ids; every other id is not treated as an error type.
            return (moduleId == NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId ||
                    moduleId == NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId ||
                    moduleId == NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId ||
                    moduleId == NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId ||
                    moduleId == NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId)
        }

        fun setRelativeTimeForNotifications(
            index: Int,
            notificationTitleText: String,
            relativeTime: String
        ): SpannableStringBuilder {
            val spannableTitle =
                SpannableStringBuilder(notificationTitleText + ' ' + "\u2022 $relativeTime".replace(
                    " ",
                    "\u00A0"
                ))
            val colorOfText = ForegroundColorSpan(Color.rgb(158, 158, 158))
            // Both spans run from the caller's index to the end, and the index must lie within the
            // built text or setSpan throws. With index 5 in the example above, " • 2 min" is drawn
            // grey. EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled.
            spannableTitle.setSpan(
                colorOfText,
                index,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val sizeOfText = RelativeSizeSpan(0.85f) // 0.85 times the previous text size
            spannableTitle.setSpan(
                sizeOfText,
                index,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableTitle
        }

        fun getProductNotificationID(context: Context): Int {
            // The counter is read by string key and written back by resource id, both naming the
            // same preference. The first call sees the default 0, stores 1 and returns 1. A stored
            // 4 becomes 5 and 5 is returned.
            val productNotificationCount: Int = SharedPrefHelper.getInstance(context).getInt(
                context.getString(R.string.dc_mobileapp_notification_product_id),
                0
            )
            SharedPrefHelper.putInt(
                context,
                R.string.dc_mobileapp_notification_product_id,
                productNotificationCount + 1
            )
            return productNotificationCount + 1
        }

        fun showTapToRead(context: Context, builder: ErrorMessageBuilder) {
            // The default of true makes the very first call show the snackbar. The flag is then
            // stored as false, so every later call does nothing.
            val hasTapToRead = SharedPrefHelper.getInstance(context).getBoolean(
                context.getString(R.string.dc_mobileapp_notification_tap_to_read_id),
                true
            )
            if (hasTapToRead) {
                builder.snackBarBuilder(ErrorObject.NOTIFICATION_TAP_TO_READ)
                SharedPrefHelper.putBoolean(
                    context,
                    R.string.dc_mobileapp_notification_tap_to_read_id,
                    false
                )
            }
        }

        fun getSeverityIcon(severity: String?): Int {
            // "important" maps to the critical icon and "critical" to the error icon. Null or any
            // other string falls back to the low icon.
            return when (severity) {
                "important" -> R.drawable.notification_type_critical_icon
                "moderate" -> R.drawable.notification_type_warning_icon
                "critical" -> R.drawable.notification_type_error_icon
                else -> R.drawable.notification_type_low_icon
            }
        }

        fun markNotificationAsRead(
            context: Context, userId: String, notificationId: Int,
            moduleKey: String = "unknown",
            time: String = "unknown"
        ) {
            // Starts the read-state update for this user and notification, then records an
            // analytics event whose module key and time default to "unknown" when the caller omits
            // them.
            ReadNotificationAsync(context, notificationId, userId).execute()
            TrackingService.addEvent(
                ZAEvents.Notification.Product_Notification_Read_Time,
                hashMapOf("Module_key" to moduleKey, "Time" to time)
            )
        }

        fun onNotificationClicked(context: Context, intent: Intent) {
            // A missing "Activity" extra is reported as "unknown" so the event always has a value.
            val notificationActivityName = intent.getStringExtra("Activity") ?: "unknown"
            TrackingService.addEvent(
                ZAEvents.Notification.Clickable_Notification_Tap,
                hashMapOf("Activity Name" to notificationActivityName)
            )
            // These flags and extras are added to the caller's own intent object before it is
            // started, so the caller sees them on that intent afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("HAS_BACK_ACTIVITY_KEY", true)
            context.startActivity(intent)
        }

        fun onNotificationLinkClicked(context: Context, link: String) {
            // A link opens only when it is non-empty, passes URLUtil's URL check and Utilities
            // confirms it can handle the intent. Otherwise the call silently does nothing.
            if ((link.isNotEmpty()) && (URLUtil.isValidUrl(link))) {
                val action = Intent(
                    Intent.ACTION_VIEW, Uri.parse(link)
                )
                if (Utilities.isExplicitAppIntentSupported(context, action)) context.startActivity(
                    action
                )
            }
        }

        @Throws(JSONException::class)
        fun trackInvalidNotificationData(
            title: String?,
            message: String?,
            payload: String?
        ): Pair<String, String> {

            val moduleIdKey = "moduleId"
            // The trailing space lets the names of null fields be appended straight after the
            // prefix.
            var invalidElements = "Notification "
            var moduleId = "0"

            payload?.let {
                // The module id comes from the payload JSON; optInt gives 0 when the key is
                // absent. A payload that is not a JSON object makes the JSONObject constructor
                // throw JSONException, which the annotation passes on to callers.
                moduleId = JSONObject(it).optInt(moduleIdKey).toString()
                if (title == null) {
                    invalidElements += "title,"
                }
                if (message == null) {
                    invalidElements += "message,"
                }
            } ?: run {
                invalidElements += "payload,"
                title?.let {
                    if (message == null) {
                        invalidElements += "message,"
                    }
                    // Without a payload, the module id is guessed from the title
                    moduleId = when (val lowerCaseTitle = it.lowercase(Locale.US)) {
                        "security news" -> "13"
                        "scheduled inventory scan is completed" -> "3"
                        "patch database size limit has exceeded" -> "5"
                        "patch database sync completed" -> "6"
                        "database backup failure" -> "11"
                        "scheduled server maintenance" -> "12"
                        else -> when {
                            // These run only after none of the exact titles matched, and matches()
                            // needs the whole lowercased title to fit. "patch.+" cannot catch the
                            // automated titles because they start with "automated". The failure
                            // and expired patterns are tried before the generic one at 347, which
                            // would otherwise take them. Because ".+" needs at least one character
                            // before " task expired", the bare title "automated patch deployment
                            // task expired" falls through to 9. A title matching nothing gets 7.
                            Regex("configuration.+").matches(lowerCaseTitle) -> "1"
                            Regex("software deploy.+").matches(lowerCaseTitle) -> "2"
                            Regex("patch.+").matches(lowerCaseTitle) -> "4"
                            Regex("automated patch deployment.+ failure status").matches(lowerCaseTitle) -> "8"
                            Regex("automated patch deployment.+ task expired").matches(lowerCaseTitle) -> "10"
                            Regex("automated patch deployment.+").matches(lowerCaseTitle) -> "9"
                            else -> "7"
                        }
                    }
                } ?: run {
                    // Payload and title are both null; the module id stays "0".
                    invalidElements += "title,"
                    if (message == null) {
                        invalidElements += "message,"
                    }
                }
            }

            // Drops the last comma. For example, a null payload and title give "Notification
            // payload,title is null". When nothing was null the text reads "Notification  is null"
            // with a double space.
            if (invalidElements.last() == ',') {
                invalidElements = invalidElements.dropLast(1)
            }

            val error = "$invalidElements is null"
            // "0" comes from optInt finding no key, an explicit 0 in the payload, or no payload
            // and no title; all three are reported the same way.
            val finalModuleId = if (moduleId == "0") "Cannot be found" else moduleId
            return Pair(error, finalModuleId)
        }

        fun trackTotalNotificationsReceived(data: Map<String, String>?) {
            val trackingProtocol = ZAEvents.Notification.Total_Notifications_received
            val trackingData = hashMapOf<String, String>()
            // Null data sends one event carrying only an error entry. Otherwise every entry of the
            // map is copied into the event unchanged.
            data ?: run {
                trackingData["error"] = "notification object/data received is null"
            }
            data?.let { trackingData.putAll(it) }
            TrackingService.addEvent(trackingProtocol, trackingData)
        }

        fun trackOldNotificationWithModuleId(moduleId: Int) {
            // Each known module id sends its own event with no properties. Ids not listed here,
            // such as 101, send nothing.
            when (moduleId) {
                NotificationConstants.CONFIG_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.CONFIG_PUSH_NOTIFICATION
                )

                NotificationConstants.SW_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.SW_PUSH_NOTIFICATION
                )

                NotificationConstants.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.INV_SCHEDULE_SCAN_PUSH_NOTIFICATION
                )

                NotificationConstants.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION
                )

                NotificationConstants.PATCH_DB_CLEANUP_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.PATCH_DB_CLEANUP_PUSH_NOTIFICATION
                )

                NotificationConstants.PATCH_DB_SYNC_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.PATCH_DB_SYNC_PUSH_NOTIFICATION
                )

                NotificationConstants.PATCH_TEST_APPROVE_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.PATCH_TEST_APPROVE_PUSH_NOTIFICATION
                )

                NotificationConstants.APD_FAILURE_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.APD_FAILURE_PUSH_NOTIFICATION
                )

                NotificationConstants.APD_EXPIRY_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.APD_EXPIRY_PUSH_NOTIFICATION
                )

                NotificationConstants.APD_STATUS_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.APD_STATUS_PUSH_NOTIFICATION
                )

                NotificationConstants.SCHEDULE_DB_BK_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.SCHEDULE_DB_BK_PUSH_NOTIFICATION
                )

                NotificationConstants.SERVER_MAINTENANCE_PUSH_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.SERVER_MAINTENANCE_PUSH_NOTIFICATION
                )

                NotificationConstants.PATCH_SECURITY_FEED_NOTIFICATION.moduleId -> TrackingService.addEvent(
                    ZAEvents.Notification.PATCH_SECURITY_FEED_NOTIFICATION
                )
            }
        }
    }
}
