package com.zoho.apptics.common

import com.zoho.apptics.core.di.AppticsCoreGraph

/**
 * Sends what the modules hold on the device (the logs).
 */
internal suspend fun flushModules() {
    AppticsCoreGraph.remoteLogsManager.syncLogs()
}
