/*
 * Passes each message and its tag unchanged to the AppticsLogger method of the same severity:
 * debug to d, info to i and error to e.
 */
package com.calvodex.uem.framework.log

import com.zoho.apptics.logger.AppticsLogger

/**
 * The framework's log: each line goes to logcat and, while remote logging is on, to Apptics.
 */
object LogMaster {
    fun debug(tag: String, message: String) {
        AppticsLogger.d(tag, message)
    }

    fun info(tag: String, message: String) {
        AppticsLogger.i(tag, message)
    }

    fun error(tag: String, message: String) {
        AppticsLogger.e(tag, message)
    }
}
