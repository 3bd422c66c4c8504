/*
 * Wraps Apptics setup and the Apptics logger's enable, status check and log flush behind one
 * object for the rest of the app.
 */
package com.calvodex.uem.framework.log

import android.app.Application

import com.zoho.apptics.common.Apptics
import com.zoho.apptics.logger.AppticsLogger

object UEMLogger {
    fun initLogger(application: Application) {
        Apptics.init(application)
    }

    suspend fun clearAllLogData() {
        AppticsLogger.flushLogs()
    }

    fun isLoggingEnabled(): Boolean {
        return AppticsLogger.isEnabled()
    }

    fun enableLogger() {
        AppticsLogger.enable()
    }
}
