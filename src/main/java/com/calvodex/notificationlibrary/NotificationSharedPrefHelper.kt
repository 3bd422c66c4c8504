/*
 * Reads and writes the library's private preferences file. Keys are passed as string resource ids
 * and turned into strings through the context.
 */
package com.calvodex.notificationlibrary

import android.content.Context
import android.content.SharedPreferences
import com.calvodex.notification_library.R

object NotificationSharedPrefHelper {

    private var sharedPref: SharedPreferences? = null

    fun getInstance(context: Context): SharedPreferences {
        // Opens the file named by the resource; Android returns the same SharedPreferences object
        // for a given name within a process.
        return sharedPref ?: context.getSharedPreferences(context.getString(R.string.com_calvodex_notification_lib_shared_pref_name), Context.MODE_PRIVATE)
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following read sees
     * the value.
     */
    fun putString(context: Context, key: Int, value: String) {
        val editor = this.getInstance(context).edit()
        editor?.putString(context.getString(key), value)
        editor?.apply()
    }

    fun putBoolean(context: Context, key: Int, value: Boolean) {
        val editor = this.getInstance(context).edit()
        editor?.putBoolean(context.getString(key), value)
        editor?.apply()
    }
}
