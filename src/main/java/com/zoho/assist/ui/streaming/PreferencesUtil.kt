/*
 * Stores and reads the session key, auth key and auth type as strings in the private "UserDetails"
 * SharedPreferences file. Every accessor falls back to StreamApplication.assistApplicationContext
 * when its Context is null, so both paths reach the same file. Setters use apply, which updates
 * the in-memory values at once and writes to disk later, so a getter called right after a setter
 * sees the new value. Getters return null for a key that was never written.
 */
package com.zoho.assist.ui.streaming

import android.content.Context

object PreferencesUtil {

    /**
     * The PREFERRED_* keys name entries in the same file; no method here reads or writes them.
     */
    const val PREFS_FILE_NAME = "UserDetails"
    const val PREFERRED_GESTURE = "preferred_gesture"
    const val PREFERRED_VIEW_QUALITY = "preferred_view_quality"
    const val PREFERRED_REMOTE_CURSOR_TOGGLE = "preferred_remote_cursor_toggle"
    const val PREFERRED_SCROLL_SPEED = "preferred_scroll_speed"
    const val PREFERRED_TRACKPAD_SPEED = "preferred_trackpad_speed"

    //Session details
    const val PREFS_SESSION_KEY = "session_key"
    const val PREFS_AUTH_KEY = "auth_key"
    const val PREFS_AUTH_TYPE = "auth_type"

    fun setSessionKey(ctx: Context?, sessionKey: String) {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PREFS_SESSION_KEY, sessionKey)
        editor.apply()
    }

    /**
     * CommonUtils attaches the session extras to a notification only when this returns non-null.
     */
    fun getSessionKey(ctx: Context?): String? {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_SESSION_KEY, null)
    }

    fun setAuthKey(ctx: Context?, authKey: String) {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PREFS_AUTH_KEY, authKey)
        editor.apply()
    }

    fun getAuthKey(ctx: Context?): String? {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_AUTH_KEY, null)
    }

    fun setAuthType(ctx: Context?, authType: String) {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(PREFS_AUTH_TYPE, authType)
        editor.apply()
    }

    fun getAuthType(ctx: Context?): String? {
        val prefs = (ctx ?: StreamApplication.assistApplicationContext)
            .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return prefs.getString(PREFS_AUTH_TYPE, null)
    }
}
