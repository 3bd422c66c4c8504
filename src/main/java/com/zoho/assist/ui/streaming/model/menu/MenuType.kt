/*
 * Names each menu action, from session and chat through gestures to leaving.
 */
package com.zoho.assist.ui.streaming.model.menu

enum class MenuType {
    SESSION, PREFERENCES, CHAT, KEYBOARD, REFRESH, SESSION_INFO, FILE_TRANSFER, TOOLS,MULTI_MONITOR,
    SCREENSHOT,
    TOUCH_SCREEN_GESTURE,
    TRACK_PAD_GESTURE,
    LEAVE_SESSION
}
