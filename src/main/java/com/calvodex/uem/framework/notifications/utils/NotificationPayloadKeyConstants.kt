package com.calvodex.uem.framework.notifications.utils

/**
 * This file contains all the keys used to fetch the data from the notification payload.
 * As well as CONSTANTS for representing different type of notifications, mktg/prod in terms of constants.
 */
object NotificationPayloadKeyConstants {
    // CONSTANTS FOR NOTIFICATION TYPE, EITHER PUSH PROD NOTIFICATION BASED ON TASKID OR MKTG PUSH MESSAGE.
    const val PRD_NTYPE = "prod" //Push Notification based on task id
    /**
     * These are values of the type field, not keys to look up.
     */
    const val MKTG_NTYPE = "mktg" //Marketing push message
    const val NOTIFICATION_TYPE_KEY = "notificationType"
    const val VERSION_KEY = "version"
    /**
     * Each OLD_/NEW_ pair holds two spellings of one field; payloads may use either.
     */
    const val OLD_NTYPE_KEY = "n_type"
    const val NEW_NTYPE_KEY = "nType"


    // 1. TITLE AND MODULE ID IS COMMON FOR ALL THE NOTIFICATION
    const val MODULE_ID_KEY = "moduleId"
    const val TITLE_KEY = "title"


    // 2. PAYLOAD FOR ALL THE PRODUCT BASED PUSH NOTIFICATION.
    const val PAYLOAD_KEY = "payload"
    const val PRD_COLLECTION_ID_KEY = "collectionId"
    const val PRD_TASK_ID_KEY = "taskId"
    const val PRD_ISKNOWN_KEY = "is_known"
    /**
     * These keys are capitalised unlike the rest; map lookups are case sensitive, so they must
     * match exactly.
     */
    const val PRD_LINK_KEY  = "Link"
    const val PRD_SEVERITY_KEY = "Severity"
    const val PRD_DESC_KEY = "Description"


    // 3. PAYLOAD FOR THE MKTG PUSH NOTIFICATION.
    const val SUMMARY_KEY = "summary"
    const val MKTG_CONTENT_URL_KEY = "url"
    const val OLD_MSG_KEY = "message"
    const val NEW_MSG_KEY = "msg"
    const val ADDINFO_KEY = "addInfo"
    const val MKTG_IMG_URL_KEY = "img_url"

}
