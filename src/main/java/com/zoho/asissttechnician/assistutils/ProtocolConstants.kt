package com.zoho.asissttechnician.assistutils

/**
 * Holds the wire tokens as read-only properties of a singleton object; because none is declared
 * const, Java callers reach them through ProtocolConstants.INSTANCE getters, and none can be used
 * as an annotation argument.
 */
object ProtocolConstants {
    val SUCCEEDED = "SUCCEEDED"
    val DISCONNECTED = "DISCONNECTED"
    val DIFFCONN = "DIFFCONN"
    val SESSION_EXPIRED = "SESSION_EXPIRED"
    val RECONNECT_LATER = "RECONNECT LATER"
    val ATT_PROTOCOL = "ATT"
    val STOP = "STOP"
    val ATT_NOW = "NOW"
    val SWITCHED_TO_OTHER_CLIENT = "SWITCHED_TO_OTHER_CLIENT"
    val ECHO = "ECHO"
    val CHECK = "CHECK"
    val GW = "GW"
    /**
     * This value is SHARE plus a space and START, so code that reads only the first
     * space-separated word cannot tell it from SHARE_STOP or SHARE.
     */
    val SHARE_START = "SHARE START"
    val SHARE_STOP = "SHARE STOP"
    val START = "START"
    val SHARE = "SHARE"
    val SERVICE_CONFIRM = "SERVICE_CONFIRM"
    /**
     * The four USER_CONFIRMATION values each add one word after a space to USER_CONFIRMATION, so
     * that bare value is a prefix of all four, and a startsWith test on it matches every one.
     */
    val USER_CONFIRMATION_PENDING = "USER_CONFIRMATION PENDING"
    val USER_CONFIRMATION_TIMEDOUT = "USER_CONFIRMATION TIMEDOUT"
    val USER_CONFIRMATION_REJECTED = "USER_CONFIRMATION REJECTED"
    val USER_CONFIRMATION_ACCEPTED = "USER_CONFIRMATION ACCEPTED"
    val USER_CONFIRMATION = "USER_CONFIRMATION"
    val HANDHELDS_PAUSED_CONTENT = "HANDHELDS_PAUSED_CONTENT"
    val HANDHELDS_UNENROLLED_CONTENT = "HANDHELDS_UNENROLLED_CONTENT"
    val HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION = "HANDHELDS_WAITING_FOR_SCREEN_SHARE_NOTIFICATION"
    val HANDHELDS_SCREEN_SHARE_REJECTED = "HANDHELDS_SCREEN_SHARE_REJECTED"
    /**
     * Each is SHARING_STATUS plus a space and one digit, 0, 1 or 2, so the received text
     * "SHARING_STATUS 1" equals SHARING_ACCEPTED.
     */
    val SHARING_REQUESTED = "SHARING_STATUS 0"
    val SHARING_ACCEPTED = "SHARING_STATUS 1"
    val SHARING_REJECTED = "SHARING_STATUS 2"
    val CTRL_PROTOCOL = "CTRL"
    val FT_PROTOCOL = "FT"
    val TRANSFER_START_PROTOCOL = "TRANSFER_START"
    val ACT_PROTOCOL = "ACT"
    val PINGGW_PROTOCOL = "PINGGW"
    val ROLE_CHANGE_APPROVED = "ROLE_CHANGE APPROVED"
    val ROLE_CHANGE_REJECTED = "ROLE_CHANGE REJECTED"
    val ROLE_CHANGE_REQUEST = "ROLE_CHANGE REQUEST"
    val TURN_TO_AGENT = "TURN_TO AGENT"
    val ZS_PROTOCOL = "ZS"
    val SWITCHGW_PROTOCOL = "SWITCHGW"
    val RES = "RES"
    val USER_CONF = "USER_CONF"
    val CONTROL_STATUS = "CONTROL_STATUS"
    val SOFT_KEYS_NEEDED = "SOFT_KEYS_NEEDED"
    val CLIPBOARD_TXT = "CL TXT"
    val CMD = "CMD"
    val MSG = "MSG"
    val CHAT = "CHAT"
    val NIMAGEDATA = "NIMAGEDATA"
    val FINISHED = "FINISHED"
    val SUCCESS_PARAM_ROLE = "ROLE"
    val SUCCESS_PARAM_CLIENTID = "CLIENT_ID"
    val SUCCESS_PARAM_AGENT_STATUS = "AGENT_STATUS"
    val SUCCESS_PARAM_LICENSE_TYPE = "LICENSE_TYPE"
    val SUCCESS_PARAM_TOPIC = "TOPIC"
    val SUCCESS_PARAM_LIVE_SUPPORT = "LIVE_SUPPORT"
    val SUCCESS_PARAM_SET_REQ_CTRL = "SET_REQ_CTRL"
    val SUCCESS_PARAM_DOCS_AUTH_TOKEN = "DOCS_AUTH_TOKEN"
    val SUCCESS_PARAM_DOCS_LOGS_FID = "DOCS_LOGS_FID"
    val SUCCESS_PARAM_SESSION_NOTES_DIGEST = "SESSION_NOTES_DIGEST"
    val SUCCESS_PARAM_FEATURES = "FEATURES"
    val SUCCESS_PARAM_CP_OS_VARIANT = "CP_OS_VARIANT"
    val USER_CONCERN_RESPONSE = "USER_CONCERN_RESPONSE"
    /**
     * These values differ from their names, such as CUST_CLOSED and CONN UP, so received text must
     * be compared with the values, not the names.
     */
    val CUSTOMER_CLOSED_SESSION = "CUST_CLOSED"
    val CUSTOMER_FREE_SESSION_TIMEDOUT = "FREE_SESSION_TIMEOUT"
    val CUSTOMER_JOINS_SESSION = "CONN UP"

    /**
     * Both are standard Java charset names. ISO-8859-1 maps each of the 256 byte values to one
     * char and back, so any bytes survive a round trip through a String; UTF-8 does not promise
     * that for arbitrary bytes.
     */
    val ISO_8859_1_ENCODING = "ISO-8859-1"
    val UTF_8_ENCODING = "UTF-8"
    val FWD = "FWD"
    val APP_FWD = "APP_FWD"
    val IMG_QUALITY_DETAILS = "IMG_QUALITY_DETAILS"
    val IMAGE_QUALITY_DETAILS = "IMAGE_QUALITY_DETAILS"
    val IMAGE_QUALITY = "IMAGE_QUALITY"
    val DETAILS = "DETAILS"
    val CUR = "CUR"
    val MONITOR_DETAILS = "MONITOR_DETAILS"
    val CUR_MONITOR = "CUR_MONITOR"
    val ZB = "ZB"
    val MOVE_RECT = "MOVE_RECT"

    val AGENT_SERVICE_DETAILS = "AGENT_SERVICE_DETAILS"
    val GENERAL_SETTINGS = "GENERAL_SETTINGS"
    val AGENT_SETTINGS = "AGENT_SETTINGS"

    val ENFORCE_VIEW_ONLY_MODE = "ENFORCE_VIEW_ONLY_MODE"
    val RELAX_VIEW_ONLY_MODE = "RELAX_VIEW_ONLY_MODE"
    val BLOCK_INPUT = "BLOCK_INPUT"
    val BLANK = "BLANK"
    val DISABLE_INPUT = "DISABLE_INPUT"
    val ENABLE_INPUT = "ENABLE_INPUT"
    /**
     * These differ from ERROR_IMG_ACCESS_DENIED and CLIPBOARD_FAILURE below, and neither pair can
     * stand in for the other.
     */
    val IMG_ACCESS_DENIED = "IMG_ACCESS_DENIED"
    val CLIPBOARD_FAILED = "CLIPBOARD_FAILED"

    val BLANK_SCREEN = "BLANK_SCREEN"
    val UNBLANK_SCREEN = "UNBLANK_SCREEN"
    val INVITE = "INVITE"
    val INVITE_SUCCESS = "SENT"
    val SHARING_STATUS = "SHARING_STATUS"
    val MOBILE_AGENT = "MOBILE_AGENT"
    val MAC_OSX_ACCESSIBILITY = "MAC_OSX_ACCESSIBILITY"
    val ERROR_IMG_ACCESS_DENIED = "ERROR_IMG_ACCESS_DENIED"
    val CLIPBOARD_FAILURE = "CLIPBOARD_FAILURE"
    /**
     * FT_PROTOCOL and FT both hold FT, which is also the first word of every FT_ value here that
     * contains a space.
     */
    val FT_ID_FILE = "FT ID FILE"
    val FT = "FT"
    val FB = "FB"
    val END = "END"
    val ACK = "ACK"
    val FT_PERMIT_FILE = "FT PERMIT FILE"
    val FT_SEND_PERMIT_CANCEL = "FT PERMIT CANCEL"
    val FT_STOP = "FT STOP"
    val FT_OPEN_SEND_FILE = "FT OPEN SEND_FILE"

    /**
     * Unlike the rest, these three are Ints, with distinct values from 0 to 2.
     */
    val QUICK_OPEN = 1
    val ADMINISTRATOR_TASKS = 2
    val POWER_OPTIONS = 0
    /**
     * Key values are strings in mixed forms: small negatives, hex with a 0x prefix and, for
     * DELETE_MAC_KEY, plain decimal, so any conversion to a number must handle each form.
     */
    val CAPS_KEY = "-1"
    val SHIFT_KEY = "0x10"
    val SYMBOL_KEY = "-3"
    val DONE_KEY = "-4"
    val COMMAND_KEY = "0x11"
    val CAPSLOCK_KEY = "0x14"
    /**
     * This holds the same value, 0x11, as COMMAND_KEY above, so the two cannot be told apart by
     * value.
     */
    val CONTROL_KEY = "0x11"
    val ALT_KEY = "0x12"
    val WINDOW_KEY = "0x5B"
    val OPTION_KEY = "0x3A"
    val ESCAPE = "0x1B"
    val TAB_KEY = "0x9"
    val F1 = "0x70"
    val F2 = "0x71"
    val F3 = "0x72"
    val F4 = "0x73"
    val F5 = "0x74"
    val F6 = "0x75"
    val F7 = "0x76"
    val F8 = "0x77"
    val F9 = "0x78"
    val F10 = "0x79"
    val F11 = "0x7A"
    val F12 = "0x7B"
    val LEFT_KEY = "0x25"
    val UP_KEY = "0x26"
    val RIGHT_KEY = "0x27"
    val DOWN_KEY = "0x28"
    val ENTER_KEY = "0x0D"
    val HOME_KEY = "0x24"
    val END_KEY = "0x23"
    val PAGEDOWN = "0x22"
    val PAGEUP = "0x21"
    val INSERT_KEY = "0x2D"
    val DELETE_KEY = "0x2E"
    val DELETE_WIN_KEY = "0x08"
    val DELETE_MAC_KEY = "127"
}
