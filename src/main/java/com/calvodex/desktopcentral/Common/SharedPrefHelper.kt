/*
 * Writes single values into the app's one preferences file, which is named by the
 * shared_preference_name string resource. Each put method turns a string resource id into the key
 * and stores the value with apply(), which writes asynchronously.
 */
package com.calvodex.desktopcentral.Common

import android.content.Context
import android.content.SharedPreferences

import com.calvodex.remoteaccessplus.R

object SharedPrefHelper {
    private var sharedPref: SharedPreferences? = null

    /**
     * Returns sharedPref when it is set and otherwise fetches the file from the given context on
     * each call.
     */
    fun getInstance(context: Context): SharedPreferences {
        return sharedPref ?: context.getSharedPreferences(
            context.getString(R.string.shared_preference_name), Context.MODE_PRIVATE
        )
    }


    fun putInt(context: Context, key: Int, value: Int) {
        val editor = getInstance(context).edit()
        editor?.putInt(context.getString(key), value)
        editor?.apply()
    }

    /**
     * A null value removes the key; removeServerData uses this to clear strings.
     */
    fun putString(context: Context, key: Int, value: String?) {
        val editor = getInstance(context).edit()
        editor?.putString(context.getString(key), value)
        editor?.apply()
    }

    fun putBoolean(context: Context, key: Int, value: Boolean) {
        val editor = getInstance(context).edit()
        editor?.putBoolean(context.getString(key), value)
        editor?.apply()
    }

    fun putStringSet(context: Context, key: Int, value: Set<String>) {
        val editor = getInstance(context).edit()
        editor?.putStringSet(context.getString(key), value)
        editor?.apply()
    }

    fun putLong(context: Context, key: Int, value: Long) {
        val editor = getInstance(context).edit()
        editor?.putLong(context.getString(key), value)
        editor?.apply()
    }
}
