/*
 * Names the keys used in notification payloads; the OLD_ and NEW_ pairs give two spellings of the
 * same field, such as "n_type" and "nType".
 */
package com.calvodex.desktopcentral.notifications.constants

object NotificationPayloadKeyConstants {

    const val NOTIFICATION_TYPE_KEY = "notificationType"

    const val ADDINFO_KEY = "addInfo"
    const val MODULE_ID_KEY = "moduleId"
    const val TITLE_KEY = "title"

    const val PAYLOAD_KEY = "payload"
    const val MKTG_CONTENT_URL_KEY = "url"
    const val MKTG_IMG_URL_KEY = "img_url"

    const val OLD_NTYPE_KEY = "n_type"
    const val NEW_NTYPE_KEY = "nType"

    const val SUMMARY_KEY = "summary"

    const val OLD_MSG_KEY = "message"
    const val NEW_MSG_KEY = "msg"

    const val VERSION_KEY = "version"

    const val PRD_ISKNOWN_KEY = "is_known"
    const val PRD_EXCEPTION_KEY = "isException"

    /**
     * These keys are capitalised and JSON key matching is case-sensitive, so they must be kept
     * exactly as written.
     */
    const val PRD_DESC_KEY = "Description"
    const val PRD_LINK_KEY = "Link"
    const val PRD_SEVERITY_KEY = "Severity"
    const val PRD_COLLECTION_ID_KEY = "collectionId"
    const val PRD_TASK_ID_KEY = "taskId"
}
