/*
 * Defines one NotificationConstantsModel for each notification kind, identified by a module id
 * from 1 to 13, each with a settings title resource and text templates, some of which carry a %s
 * format placeholder. getNotificationConstant scans notificationConstantsArray for the matching id
 * and falls back to a private unknown entry, so callers always get a non-null model. A new kind is
 * found by lookup only once it is also listed in that array.
 */
package com.calvodex.desktopcentral.notifications.constants

import com.calvodex.remoteaccessplus.R

object NotificationConstants {
    /**
     * Arguments run: module id, module key, settings title string resource, in-app title template,
     * external notification title template, external notification message template.
     */
    val CONFIG_PUSH_NOTIFICATION = NotificationConstantsModel(1, "CONFIG_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_CONFIG_PUSH_NOTIFICATION,
        "%s: Status on deployed configuration",
        "%s: Status on deployed configuration", "Click here for status details.")

    val SW_PUSH_NOTIFICATION =  NotificationConstantsModel(2, "SW_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SW_PUSH_NOTIFICATION,
        "%s: Status on deployed software", "%s: Status on deployed software", "Click here for status details.")
    /**
     * Unlike the deployment entries, the placeholder here sits in the message template rather than
     * in the titles.
     */
    val INV_SCHEDULE_SCAN_PUSH_NOTIFICATION =  NotificationConstantsModel(3, "INV_SCHEDULE_SCAN_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_INV_SCHEDULE_SCAN_PUSH_NOTIFICATION,
        "Scheduled inventory scan completed",  "Scheduled inventory scan completed", "%s.")
    /**
     * The in-app and external titles differ in wording here, so neither can stand in for the
     * other.
     */
    val MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION =  NotificationConstantsModel(4, "MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION,
        "%s: Status on manual patch deployment", "%s: Status on patch deployed manually",  "Click here for status details.")
    val PATCH_DB_CLEANUP_PUSH_NOTIFICATION =  NotificationConstantsModel(5, "PATCH_DB_CLEANUP_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_CLEANUP_PUSH_NOTIFICATION,
        "Patch database size limit has exceeded", "Patch database size limit has exceeded",  "Click here for more details.")
    val PATCH_DB_SYNC_PUSH_NOTIFICATION =  NotificationConstantsModel(6, "PATCH_DB_SYNC_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_DB_SYNC_PUSH_NOTIFICATION,
        "Patch database sync completed", "Patch database sync completed", "%s.")
    val PATCH_TEST_APPROVE_PUSH_NOTIFICATION =  NotificationConstantsModel(7, "PATCH_TEST_APPROVE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_TEST_APPROVE_PUSH_NOTIFICATION,
        "%s: Status on tested patches", "%s: Patch has been tested", "Click here for more details.")
	val APD_FAILURE_PUSH_NOTIFICATION =  NotificationConstantsModel(8, "APD_FAILURE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_FAILURE_PUSH_NOTIFICATION,
        "%s: APD task has failed", "%s: APD task has failed", "Click here for more details.")
    val APD_STATUS_PUSH_NOTIFICATION =  NotificationConstantsModel(9, "APD_STATUS_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_STATUS_PUSH_NOTIFICATION,
        "%s: Status of APD task", "%s: Status on APD task", "Click here for status details.")
    val APD_EXPIRY_PUSH_NOTIFICATION =  NotificationConstantsModel(10, "APD_EXPIRY_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_APD_EXPIRY_PUSH_NOTIFICATION,
        "%s: APD task has expired", "%s: APD task has expired", "Click here for more details.")
    /**
     * The only entry that passes the seventh argument, alternateTitle; every other entry keeps its
     * default "".
     */
    val SCHEDULE_DB_BK_PUSH_NOTIFICATION =  NotificationConstantsModel(11, "SCHEDULE_DB_BK_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SCHEDULE_DB_BK_PUSH_NOTIFICATION,
        "Database backup has failed", "Database backup has failed", "Click here for more details.", "Backup couldn't be stored at the specified location")
    /**
     * The external title takes a %s value while the in-app title has none.
     */
    val SERVER_MAINTENANCE_PUSH_NOTIFICATION =  NotificationConstantsModel(12, "SERVER_MAINTENANCE_PUSH_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_SERVER_MAINTENANCE_PUSH_NOTIFICATION,
        "Scheduled server maintenance is yet to begin", "Server maintenance will begin in %s",  "Click here for more details.")
    val PATCH_SECURITY_FEED_NOTIFICATION =  NotificationConstantsModel(13, "PATCH_SECURITY_FEED_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_PATCH_SECURITY_FEED_NOTIFICATION,
        "Security News", "Security News",  "Click here for more details.")
    /**
     * Kept private and out of notificationConstantsArray, so it is reachable only as the fallback
     * of getNotificationConstant; its external title and message templates are empty.
     */
    private val UNKNOWN_NOTIFICATION = NotificationConstantsModel(-1, "UNKNOWN_NOTIFICATION",
        R.string.dc_mobileapp_notificationSettings_title_UNKNOWN_NOTIFICATION, "Unknown","", "")

    /**
     * Declaration order here is the search order; the ids are all distinct, so at most one entry
     * can match a given id.
     */
    val notificationConstantsArray = arrayOf(
        CONFIG_PUSH_NOTIFICATION,
        SW_PUSH_NOTIFICATION,
        INV_SCHEDULE_SCAN_PUSH_NOTIFICATION,
        MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION,
        PATCH_DB_CLEANUP_PUSH_NOTIFICATION,
        PATCH_DB_SYNC_PUSH_NOTIFICATION,
        PATCH_TEST_APPROVE_PUSH_NOTIFICATION,
        APD_FAILURE_PUSH_NOTIFICATION,
        APD_STATUS_PUSH_NOTIFICATION,
        APD_EXPIRY_PUSH_NOTIFICATION,
        SCHEDULE_DB_BK_PUSH_NOTIFICATION,
        SERVER_MAINTENANCE_PUSH_NOTIFICATION,
        PATCH_SECURITY_FEED_NOTIFICATION
    )

    @JvmStatic
    fun getNotificationConstant(moduleId: Int) : NotificationConstantsModel{
        // Linear search returning the first match: moduleId 11 returns
        // SCHEDULE_DB_BK_PUSH_NOTIFICATION, while 0 or 14 falls through to UNKNOWN_NOTIFICATION.
        notificationConstantsArray.forEach {
            if (it.moduleId == moduleId)
                return it
        }
        return UNKNOWN_NOTIFICATION
    }
}
