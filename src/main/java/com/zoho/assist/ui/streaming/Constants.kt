/*
 * Holds the app-wide integer codes, string keys and request codes that other classes compare
 * against or put into intents. Integer codes repeat across groups: 0 is TIMEOUT_SESSION,
 * ALL_COMPUTERS, CONTACT and STATE_LOADING, while 2 is FAVOURITES, DEMO, SESSION_EXPIRED and
 * STATE_ERROR. A code therefore has meaning only within the group it was read from. The nested
 * IntentExtras companion supplies the extra names that CommonUtils uses when it builds the chat
 * notification's content intent.
 */
package com.zoho.assist.ui.streaming

object Constants {

    /**
     * The session error and end codes are not numbered in declaration order, and
     * SESSION_CONFIG_ERROR is the only negative one, so match on the named constant rather than a
     * range.
     */
    const val TIMEOUT_SESSION = 0
    const val RECENTS = 1
    const val FAVOURITES = 2
    const val ALL_COMPUTERS = 0
    const val CONTACT = 0
    const val CALL = 1
    const val DEMO = 2
    const val SESSION_EXPIRED = 2
    const val SOCKET_TIMEOUT = 3
    const val CONNECT_ERROR = 4
    const val SESSION_VALIDATION_ERROR = 8
    const val RECONNECT_LATER =9
    const val SESSION_VALIDATION_INVALID_KEY = 5
    const val SESSION_VALIDATION_EXPIRED = 6
    const val SESSION_VALIDATION_INVALID_LICENSE = 7
    const val SESSION_VALIDATION_ERROR_MESSAGE = 16
    const val LEAVE_SESSION = 1
    const val INVALID_OAUTHTOKEN_ERROR = 17
    const val DONOT_HAVE_PERMISSION_JOIN_SESSION = 18
    const val INVALID_SESSION = 20
    const val SESSION_HAS_EXPIRED = 19
    /**
     * Unlike its neighbours this is a String, not a numeric code.
     */
    const val INVALID_OAUTHTOKEN = "INVALID_OAUTHTOKEN"
    const val SESSION_CONFIG_ERROR = -1
    const val SESSION_VALIDATION_PARAM_MORE_THAN_MAX_OCCURANCE = 15

    /**
     * Connection states run from 0 to 7, but 3 and 4 are declared below, after the session-auth
     * codes.
     */
    const val STATE_LOADING = 0
    const val STATE_SUCCESS = 1
    const val STATE_ERROR = 2
    const val STATE_CONNECTING = 5
    /**
     * These session-auth client codes take 12 to 14, which fills the gap between the validation
     * codes 8 and 15.
     */
    const val SESSION_AUTH_CLIENT_NOT_VALID_SESSION_KEY = 12
    const val SESSION_AUTH_CLIENT_USER_ACTION_NOT_ALLOWED = 13
    const val SESSION_AUTH_CLIENT_INTERNAL_ERROR = 14
    const val STATE_NONETWORK = 3
    const val STATE_RECONNECTING = 4
    const val STATE_SHARE_DENIED = 6
    const val STATE_WAITING_TO_JOIN = 7

    /**
     * These action names are compared as plain strings.
     */
    const val ACTION_CLICK = "click"
    const val ACTION_CONNECT = "connect"
    const val ACTION_DELETE = "delete"
    const val ACTION_FAVOURITE = "favourite"
    const val ACTION_HIBERNATE = "hibernate"
    const val ACTION_LOCK = "lock"
    const val ACTION_LOGOFF = "logoff"
    const val ACTION_MORE = "more"
    const val ACTION_RENAME = "rename"
    const val ACTION_RESTART = "restart"
    const val ACTION_SHUTDOWN = "shutdown"
    /**
     * ACTION_SLEEP and ACTION_SUSPEND share the value "standby", so a string comparison cannot
     * tell them apart.
     */
    const val ACTION_SLEEP = "standby"
    const val ACTION_SUSPEND = "standby"

    const val REMOTE_SUPPORT = "REMOTE_SUPPORT"
    const val STREAM = "STREAM"
    const val DEPLOYMENT = "DEPLOYMENT"
    const val MAC_OS_ACCESSIBILITY="MAC_OS_ACCESSIBILITY"
    const val WINDOWS = "WINDOWS"
    const val CONTACT_SUPPORT = "Contact Support"
    const val REQUEST_CALL = "Request Call"
    const val REQUEST_DEMO = "Request Demo"
    val ENCRYPTION_PASSWORD = "ENCRYPTION_PASSWORD_PLACEHOLDER"
    const val SOMETHING_WENT_WRONG = "Something went wrong, Please try again later."
    const val STARTFOREGROUND_ACTION = "STARTFOREGROUND_ACTION"
    const val STOPFOREGROUND_ACTION = "STOPFOREGROUND_ACTION"

    /**
     * Each key name's value is the same text as its constant name.
     */
    const val F1 = "F1"
    const val F2 = "F2"
    const val F3 = "F3"
    const val F4 = "F4"
    const val F5 = "F5"
    const val F6 = "F6"
    const val F7 = "F7"
    const val F8 = "F8"
    const val F9 = "F9"
    const val F10 = "F10"
    const val F11 = "F11"
    const val F12 = "F12"
    const val INSERT = "INSERT"
    const val DELETE = "DELETE"
    const val HOME = "HOME"
    const val SHIFT = "SHIFT"
    const val CAPSLOCK = "CAPSLOCK"
    const val CONTROL = "CONTROL"
    const val ALT = "ALT"
    const val COMMAND = "COMMAND"
    const val OPTION = "OPTION"
    const val END = "END"
    const val PAGEUP = "PAGEUP"
    const val PAGEDOWN = "PAGEDOWN"
    const val DOWN = "DOWN"
    const val UP = "UP"
    const val LEFT = "LEFT"
    const val RIGHT = "RIGHT"
    const val ESC = "ESC"
    const val TAB = "TAB"
    /**
     * MAIN_ACTION is set on the chat notification's content intent and NEW_CHAT_MESSAGE is its
     * group key. REPLY_ACTION and NOTIF_ID mark the direct-reply broadcast, and KEY_REPLY keys the
     * RemoteInput text in CommonUtils.
     */
    const val MAIN_ACTION = "com.zoho.assist.main"
    const val NEW_CHAT_MESSAGE = "com.zoho.assist.NEW_CHAT"
    const val REPLY_ACTION = "com.zoho.assist.ACTION_MESSAGE_REPLY"
    const val NOTIF_ID = "Notif_id"
    const val KEY_REPLY = "KEY_TEXT_REPLY"

    /**
     * The two request codes differ, so returned results can be told apart by code.
     */
    const val FILE_TRANSFER_CHOOSER_REQUEST_CODE = 1000
    const val SCHEDULE_SESSION_REQUEST_CODE = 1001

    /**
     * The clipboard direction settings take the values 0 to 3. They are plain vals in an
     * interface's companion, read as ClipboardSharingStatus.allowInBothEnds and the like.
     */
    interface ClipboardSharingStatus {
        companion object {
            val allowInBothEnds = 0
            val disabledViewerToAgent = 1
            val disabledAgentToViewer = 2
            val disabledBothSides = 3
        }
    }

    /**
     * Callers import these through IntentExtras.Companion, as CommonUtils does. MEETING_ID,
     * AUTH_KEY, AUTH_TYPE, IS_FROM_NOTIFICATION and CHAT_MODEL carry the session and the message
     * into StreamActivity from a chat notification.
     */
    interface IntentExtras {
        companion object {
            val URS_COMPUTER_DETAILS = "URS_COMPUTER_DETAILS"
            val SRC = "src"
            val SESSION_STATE = "session_state"
            val BASE_URL = "base_URL"
            val CLIENT_NAME = "client_name"
            val USER_MAIL = "user_email"
            val USER_NAME = "user_name"
            val MEETING_ID = "meetingId"
            val AUTH_KEY = "authKey"
            val AUTH_TYPE = "authType"
            val IS_FROM_NOTIFICATION = "isFromNotification"
            val CHAT_MODEL = "chatModel"
            val SESSION_TOKEN = "sessionToken"
        }
    }
}
