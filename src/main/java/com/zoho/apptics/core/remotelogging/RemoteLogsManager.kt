/*
 * addLog and syncLogs are suspending, so callers must be in coroutines.
 */
package com.zoho.apptics.core.remotelogging

/**
 * Keeps app logs on the device and sends them to Apptics.
 */
interface RemoteLogsManager {
    var isEnabled: Boolean

    suspend fun addLog(logJson: String)

    suspend fun syncLogs()
}
