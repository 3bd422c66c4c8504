package com.zoho.apptics.core.remotelogging

import android.content.Context
import android.content.SharedPreferences

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.gzippedString
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.network.AppticsAuthProtocol
import com.zoho.apptics.core.network.AppticsHttpService
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.user.AppticsUserManager

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs

/**
 * RemoteLogsManagerImpl implementation is used to operate with remote log
 * data operations such as addLog and syncLogs.
 *
 * @property context Application context
 * @property preferences Shared preference instance for the key validations
 * @property deviceManager Low level device data manager to get the device specific data
 * @property userManager Low level user data manager to get the user specific data
 * @property deviceTrackingState [AppticsDeviceTrackingState] device tracking state
 * @property network [AppticsAuthProtocol] is used for authenticated network request to sync the logs
 * @property logMutex mutex used to lock the critical sections while the files are updated
 * @property syncLogsMutex mutex used to lock the critical sections while the sync operation in progress
 * @property logsDir directory path where the app logs are stored.
 * @constructor Create instance of each parameter specified above.
 */
class RemoteLogsManagerImpl(
    val context: Context,
    private val preferences: SharedPreferences,
    private val deviceManager: AppticsDeviceManager,
    private val userManager: AppticsUserManager,
    private val deviceTrackingState: AppticsDeviceTrackingState,
    private val network: AppticsAuthProtocol,
) : RemoteLogsManager {
    private val logMutex = Mutex()
    private val syncLogsMutex = Mutex()
    private val logsDir = File(context.cacheDir, "apptics-logs")

    init {
        if (!logsDir.exists()) {
            logsDir.mkdirs()
        }
    }

    /**
     * Enable/Disable the allowance of sync the remote log files to server.
     *
     * @param value `true` if log files should be synced, `false` otherwise.
     */
    override fun setEnabled(value: Boolean) {
        preferences.edit().putBoolean("isLogsTrackingEnabled", value).apply()
    }

    /**
     * Verifies whether log files should be synced.
     *
     * @return `true` if log files should be synced, `false` otherwise.
     */
    override fun isEnabled(): Boolean {
        // Logs are reported as enabled only when usage tracking is on and the flag has been set.
        // The flag defaults to false.
        return if (deviceTrackingState.isUsageTrackingEnabled()) {
            preferences.getBoolean("isLogsTrackingEnabled", false)
        } else {
            false
        }
    }

    /**
     * Adds the remote logs to file provided and the file will be synced to server.
     *
     * @param logJson log content to be synced to server.
     */
    override suspend fun addLog(logJson: String) {
        var currentDeviceRowId = deviceManager.getCurrentDeviceRowId()
        // -1 means the device row is not known yet. The device info is tried next, and without a
        // row the log is dropped.
        if (currentDeviceRowId == -1) {
            currentDeviceRowId = deviceManager.getCurrentDeviceInfo()?.rowId ?: -1
        }
        if (currentDeviceRowId == -1) {
            DebugLogger.debug("AppticsRemoteLogger - DeviceManager initialization pending.")
            return
        }
        val currentUserRowId = userManager.getCurrentUserRowId().get()
        val logFile = File(
            logsDir,
            if (currentUserRowId < 0) "$currentDeviceRowId-current.txt" else "$currentDeviceRowId-$currentUserRowId-current.txt"
        )
        logMutex.withLock {
            if (logFile.exists()) {
                // Each file is capped at about 200000 bytes before it is closed and a new one is
                // started.
                if (logFile.length() < LOG_FILE_THRESHOLD) {
                    logFile.appendText(",$logJson")
                } else {
                    deleteOlderLogs()
                    DebugLogger.debug("AppticsRemoteLogger - Log file threshold limits exceeds. Deleted old logs.")
                    // The timestamp replaces "current", so the hyphen count is unchanged and
                    // getDeviceIdAndUserId still parses the closed file's name. After the rename,
                    // the append below creates a fresh file at the original "current" path.
                    logFile.renameTo(
                        File(
                            logsDir,
                            logFile.nameWithoutExtension.replace(
                                "current",
                                getCurrentTime().toString()
                            )
                        )
                    )
                    // A new file opens with "[" and later entries add ",entry", which sendLogs
                    // completes with "]".
                    logFile.appendText("[$logJson")
                }
            } else {
                // The directory is created again here because the cache directory can be cleared
                // after init.
                if (!logsDir.exists()) {
                    logsDir.mkdirs()
                }
                logFile.appendText("[$logJson")
            }

            DebugLogger.debug("AppticsRemoteLogger - Added log.")
        }
    }

    /**
     * It is used to sync logs on the IO dispatcher to server with the deviceId and userId
     * parsed from the log file name.
     *
     * @param logsPayload LogContent need to be synced with the provided device - user combination.
     * @param userAndDeviceIds log file name holding the device and user ids, see [getDeviceIdAndUserId]
     * @return [AppticsResponse] holds the apptics sync response for further validations.
     */
    private suspend fun sendLogs(
        logsPayload: String,
        userAndDeviceIds: String,
    ): AppticsResponse {
        return withContext(Dispatchers.IO) {
            val deviceIdAndUserId =
                getDeviceIdAndUserId(userAndDeviceIds) ?: return@withContext AppticsResponse.dummySuccessResponse()
            runCatching {
                JSONObject().apply {
                    // Log files hold "[" followed by comma-separated entries and no closing
                    // bracket, so "]" is appended here to parse them as one JSON array. If parsing
                    // fails, a dummy success is returned and the caller deletes the file.
                    put("logs", JSONArray("$logsPayload]"))
                }
            }.onFailure {
                DebugLogger.error("AppticsRemoteLogger:\n${it.stackTraceToString()}")
            }.getOrNull()?.let { logsSyncJson ->
                network.makeNetworkRequestWithAuth(
                    deviceIdAndUserId.first,
                    deviceIdAndUserId.second
                ) { appticsNetwork, token, deviceInfo, userInfo ->
                    logsSyncJson.put("meta", deviceInfo.asMetaJson()!!)
                    appticsNetwork.callWith(
                        request = AppticsHttpService.sendBatchedLogs(
                            bearerToken = "Bearer $token",
                            appticsRequestId = deviceInfo.appticsMapId,
                            appticsApid = deviceInfo.appticsApid,
                            log = gzippedString(context, logsSyncJson.toString()),
                            deviceId = userInfo?.let { deviceInfo.deviceId },
                            anonymousId = if (userInfo == null) deviceInfo.anonymousId else null,
                            orgId = userInfo?.let { userInfo.appticsOrgId.ifBlank { null } },
                            userId = userInfo?.appticsUserId
                        )
                    )
                }
            } ?: AppticsResponse.dummySuccessResponse()
        }
    }

    /***
     * Extract the deviceId and userId from the given string.
     * the expected string should be {deviceId}-{suffix} or {deviceId}-{userId}-{suffix}.
     *
     * @return the optional pair of Device And User Id if the formatting is correct or else NULL.
     */
    private fun getDeviceIdAndUserId(deviceIdAndUserId: String): Pair<Int, Int>? {
        return runCatching {
            deviceIdAndUserId.split("-").let {
                when (it.size) {
                    // The `return` exits the whole function, not just `let`. Only a non-numeric id
                    // reaches runCatching, through NumberFormatException. For example, "5-current"
                    // gives (5, -1) and "5-7-123456" gives (5, 7).
                    2 -> return Pair(it[0].toInt(), -1)
                    3 -> return Pair(it[0].toInt(), it[1].toInt())
                    else -> null
                }
            }
        }.onFailure {
            DebugLogger.error("AppticsRemoteLogger:\n${it.stackTraceToString()}")
        }.getOrNull()
    }

    /**
     Retrieves the oldest log file to be synced from the [logsDir]
     Return the null if no file exists in the [logsDir]
     @return optional [File] object that is the candidate file to sync.
     */
    suspend fun getFileToSync(): File? {
        logMutex.withLock {
            // Files are ordered by lastModified, so the oldest file is synced first.
            val fileToSync = logsDir.listFiles()?.sortedBy {
                it.lastModified()
            }?.firstOrNull { it.isFile }
            if (fileToSync != null) {
                // Close the current file and rename it, further logs will write to the new file.
                if (fileToSync.nameWithoutExtension.endsWith("current")) {
                    val logCloseFile = File(
                        logsDir,
                        fileToSync.nameWithoutExtension.replace(
                            "current",
                            getCurrentTime().toString()
                        )
                    )
                    fileToSync.renameTo(logCloseFile)
                    return logCloseFile
                }
                return fileToSync
            }
            DebugLogger.debug("AppticsRemoteLogger - Apptics Log files not found.")
        }
        return null
    }

    /**
     * It sync's the logs in the [logsDir] to Apptics cloud server, honouring the last logs synced time to prevent from the server throttling.
     * It syncs up to three log files from the log dir per attempt, and deletes each file once it was synced.
     * On an unknown host response the file is kept and the last synced time is not updated; on a throttling error the sync stops.
     */
    override suspend fun syncLogs() {
        val timeDiff =
            abs(preferences.getLong("lastLogsSyncedTime", 0) - getCurrentTime())
        // The range starts at 1, so a difference of exactly 0 does not block. abs also covers a
        // device clock that moved backwards. With nothing stored, the default 0 makes the
        // difference the full current time, so the first sync passes.
        if (timeDiff in 1..15000) {
            DebugLogger.debug("AppticsRemoteLogger - Logs cannot be flushed within 15seconds interval.")
            return
        }
        // After a throttling response, syncs stay blocked for 60000 ms from the last synced time.
        if (preferences.getBoolean("isLogsSyncBlocked", false) && timeDiff < 60000) {
            DebugLogger.debug("AppticsRemoteLogger - Logs cannot be synced at this moment, Throttling Error")
            return
        }
        syncLogsMutex.withLock {
            // Mutex is not reentrant, so logMutex is released before getFileToSync, which takes it
            // again itself.
            logMutex.withLock {
                deleteOlderLogs()
            }
            repeat(MAX_LOGFILES_SYNC_PER_ATTEMPT) {
                val fileToSync = getFileToSync() ?: return
                try {
                    val response = sendLogs(fileToSync.readText(), fileToSync.nameWithoutExtension)
                    // On UNKNOWN_HOST the last synced time is left alone, so a retry is not held
                    // back by the 15 s gap, and the file is kept.
                    if (response.statusCode != AppticsResponse.StatusCodes.UNKNOWN_HOST) {
                        preferences.edit().putLong(
                            "lastLogsSyncedTime",
                            getCurrentTime()
                        ).apply()
                    }
                    if (response.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) {
                        preferences.edit().putBoolean("isLogsSyncBlocked", true)
                            .apply()
                        return
                    }
                    preferences.edit().putBoolean("isLogsSyncBlocked", false)
                        .apply()
                    if (response.statusCode != AppticsResponse.StatusCodes.UNKNOWN_HOST && response.statusCode != AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) {
                        fileToSync.delete()
                    }
                } catch (e: FileNotFoundException) {
                    DebugLogger.error("AppticsRemoteLogger:\n${e.stackTraceToString()}")
                }
            }
        }
    }

    /**
     * When the given file size allocation reaches 1000KB, the older log files need to be deleted until the [MAX_OFFLINE_ALLOCATION]  is satisfied
     */
    private fun deleteOlderLogs() {
        logsDir.listFiles()?.takeIf { it.isNotEmpty() }?.let { files ->
            files.filter { it.isDirectory }.forEach { it.deleteRecursively() }
            // The name reads inverted: the check returns true while the total is under the cap, so
            // this loop deletes the oldest files only while the directory is over
            // MAX_OFFLINE_ALLOCATION.
            while (!doesOfflineAllocationExceeds()) {
                deleteOldestLogFile()
            }
        }
    }

    /**
     * Checks the offline allocation of the files present in the log directory reaches [MAX_OFFLINE_ALLOCATION] or not.
     * Returns `true` while the allocation is still below the limit.
     */
    private fun doesOfflineAllocationExceeds(): Boolean {
        return logsDir.listFiles()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L < MAX_OFFLINE_ALLOCATION
    }

    /**
     * This function is used to delete the oldest logFile in the given [logsDir] until the [doesOfflineAllocationExceeds] satisfied.
     */
    private fun deleteOldestLogFile() {
        val files = logsDir.listFiles()
        // The array is sorted in place, so first() below is the oldest file.
        files?.takeIf { it.size > 1 }?.sortBy { it.lastModified() }
        files?.takeIf { it.isNotEmpty() }?.let {
            DebugLogger.debug("AppticsRemoteLogger - Deleted old files. ${it.first().name}")
            it.first().delete()
        }
    }

    companion object {
        private const val MAX_LOGFILES_SYNC_PER_ATTEMPT = 3
        /**
         * This caps the whole directory, which is about five full-size log files.
         */
        private const val MAX_OFFLINE_ALLOCATION = 1000000L // 1000KB
        private const val LOG_FILE_THRESHOLD = 200000L // 200KB
    }
}
