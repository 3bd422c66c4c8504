/*
 * Session features, each carrying a string equal to its constant's name.
 */
package com.zoho.assist.ui.streaming.model

enum class Feature(val feature: String) {
    FILE_TRANSFER("FILE_TRANSFER"),
    SCREEN_SHOT("SCREEN_SHOT"),
    REMOTE_PRINT("REMOTE_PRINT"),
    CLIPBOARD_COPY("CLIPBOARD_COPY"),
    BLACKEN_MONITOR("BLACKEN_MONITOR"),
    DISABLE_REMOTE_INPUT("DISABLE_REMOTE_INPUT")
}
