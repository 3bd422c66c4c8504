/*
 * Runs sequentially: the engagement flush starts only after syncLogs returns, and an exception
 * from syncLogs skips it.
 */
package com.zoho.apptics.common

import com.zoho.apptics.core.di.AppticsCoreGraph

/**
 * Sends what the modules hold on the device (the logs) and stores the engagements still in memory.
 */
internal suspend fun flushModules() {
    AppticsCoreGraph.remoteLogsManager.syncLogs()
    AppticsCoreGraph.engagementManager.flush()
}
