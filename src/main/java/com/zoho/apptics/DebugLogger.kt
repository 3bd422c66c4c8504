/*
 * Sends tagged debug and error lines to logcat. isEnabled is re-evaluated on every call, so
 * messages sent before AppticsCoreGraph is initialised, or from a non-debuggable build, are
 * dropped.
 */
package com.zoho.apptics

import android.content.pm.ApplicationInfo
import android.util.Log

import com.zoho.apptics.core.di.AppticsCoreGraph

/**
 * Apptics' own diagnostic messages, written to logcat only when the host app is debuggable.
 */
object DebugLogger {
    private const val TAG = "Apptics"

    val isEnabled: Boolean
        get() = AppticsCoreGraph.isInitialized() &&
                (AppticsCoreGraph.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun debug(message: String) {
        if (isEnabled) Log.d(TAG, message)
    }

    fun error(message: String) {
        if (isEnabled) Log.e(TAG, message)
    }
}
