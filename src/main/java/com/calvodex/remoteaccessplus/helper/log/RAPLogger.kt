/*
 * Forwards log calls at four levels to AppticsLogger, passing tag, message and optional throwable
 * through. Debug and error also append the current server details to the message. The object also
 * exposes AppticsLogger's enable switch, enabled state and flushLogs.
 */
package com.calvodex.remoteaccessplus.helper.log

import com.calvodex.remoteaccessplus.helper.common.AppStateHandler
import com.zoho.apptics.logger.AppticsLogger

object RAPLogger {

    fun info(tag: String, msg: String, throwable: Throwable? = null) {
        AppticsLogger.i(tag, msg, throwable)
    }

    suspend fun clearAllLogData() {
        AppticsLogger.flushLogs()
    }

    fun isLoggingEnabled(): Boolean {
        return AppticsLogger.isEnabled()
    }

    fun enableAppticsLogger() {
        AppticsLogger.enable()
    }

    fun debug(tag: String, msg: String, throwable: Throwable? = null) {
        // For example, msg "Connect failed" is logged as "Connect failedServer-Info : " followed
        // by the details, because nothing separates msg from the suffix. Error builds its message
        // the same way.
        AppticsLogger.d(tag, msg + "Server-Info" + " : " + AppStateHandler.serverDetailsForDebugging, throwable)
    }

    fun warn(tag: String, msg: String, throwable: Throwable? = null) {
        AppticsLogger.w(tag, msg, throwable)
    }

    fun verbose(tag: String, msg: String, throwable: Throwable? = null) {
        AppticsLogger.v(tag, msg, throwable)
    }

    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        AppticsLogger.e(tag, msg + "Server-Info" + " : " + AppStateHandler.serverDetailsForDebugging, throwable)
    }

}
