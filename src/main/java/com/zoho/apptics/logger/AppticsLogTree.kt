/*
 * Passes each Timber log call to the AppticsLogger method that matches its Android priority.
 */
package com.zoho.apptics.logger

import android.util.Log

import timber.log.Timber

internal class AppticsLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // A null tag becomes an empty string.
        val tag: String = tag ?: ""
        // Other priorities, such as Log.ASSERT, match no branch and are dropped.
        when (priority) {
            Log.VERBOSE -> AppticsLogger.v(tag,message,t)
            Log.DEBUG -> AppticsLogger.d(tag, message, t)
            Log.INFO -> AppticsLogger.i(tag, message, t)
            Log.WARN -> AppticsLogger.w(tag, message, t)
            Log.ERROR -> AppticsLogger.e(tag, message, t)
        }

    }
}
