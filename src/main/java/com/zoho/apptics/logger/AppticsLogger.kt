/*
 * Sends log calls to Android Logcat when showLogState is set and, if remote logging is enabled,
 * turns each one into an AppticsLog whose JSON string goes to remoteLogsManager on an IO
 * coroutine. Each level method takes the same path: an optional Logcat print, the enabled check,
 * prepareLog, then an asynchronous addLog. prepareLog adds the throwable's stack trace and, if
 * grabLogLineInfo is set, the caller's frame. It then hands off to prepareLogWithLineInfo, which
 * truncates the message and stamps the session start. addLogWithLineInfo takes file, method and
 * line from its caller, and flushLogs waits for syncLogs.
 */
package com.zoho.apptics.logger

import android.util.Log
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.currentTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppticsLogger : AppticsModule() {

    private const val LOGGER_TAG = "Apptics Logger"

    /**
     * When true, each prepareLog call creates an Exception and walks its stack for file, method
     * and line. When false, those fields become "-", "-" and "0".
     */
    var grabLogLineInfo = true

    /**
     * No setup runs here; the logger relies only on remoteLogsManager.
     */
    override fun onInit() {

    }

    override val moduleName: Modules
        get() = Modules.LOGGER

    override val moduleAppLifeCycle: Nothing?
        get() = null

    override val moduleActivityLifeCycle: Nothing?
        get() = null

    override val moduleFragmentLifeCycle: Nothing?
        get() = null

    /**
     * Suspends until syncLogs finishes on the IO dispatcher, so a caller can wait for the upload
     * before going on.
     */
    suspend fun flushLogs() {
        withContext(Dispatchers.IO) {
            remoteLogsManager.syncLogs()
        }
    }

    @JvmStatic
    fun enable() {
        // The flag is read at the start of every logging call, so calls made while it is false are
        // dropped rather than queued.
        remoteLogsManager.isEnabled = true
    }

    @JvmStatic
    fun disable() {
        remoteLogsManager.isEnabled = false
    }

    @JvmStatic
    fun isEnabled() = remoteLogsManager.isEnabled

    /**
     * Passes an explicit null throwable so both overloads reach the same body.
     */
    fun d(tag: String, msg: String) {
        d(tag, msg, null)
    }

    fun d(tag: String, msg: String, th: Throwable? = null) {
        // The Logcat print depends only on showLogState, so it still happens when remote logging
        // is disabled.
        if (showLogState) Log.d(tag, msg, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        // The record is built on the calling thread before the launch, so its timestamp and stack
        // walk reflect the caller rather than a coroutine thread.
        val log = prepareLog(
            LogLevel.DEBUG,
            tag,
            msg,
            th,
            currentTime
        )
        // Each call launches in a fresh scope on the multi-threaded IO dispatcher, so separate
        // calls may reach addLog in a different order than they were made.
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    fun v(tag: String, msg: String) {
        v(tag, msg, null)
    }

    fun v(tag: String, msg: String, th: Throwable? = null) {
        if (showLogState) Log.v(tag, msg, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        val log = prepareLog(
            LogLevel.VERBOSE,
            tag,
            msg,
            th,
            currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    fun w(tag: String, msg: String) {
        w(tag, msg, null)
    }

    fun w(tag: String, msg: String, th: Throwable? = null) {
        if (showLogState) Log.w(tag, msg, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        val log = prepareLog(
            LogLevel.WARNING,
            tag,
            msg,
            th,
            currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    /**
     * The message is empty here, so the stored text is a newline followed by the stack trace.
     */
    fun w(tag: String, th: Throwable) {
        if (showLogState) Log.w(tag, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        val log = prepareLog(
            LogLevel.WARNING,
            tag,
            "",
            th,
            currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    fun i(tag: String, msg: String, th: Throwable? = null) {
        if (showLogState) Log.i(tag, msg, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        val log = prepareLog(
            LogLevel.INFO,
            tag,
            msg,
            th,
            currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    fun e(tag: String, msg: String) {
        e(tag, msg, null)
    }

    fun e(tag: String, msg: String, th: Throwable? = null) {
        if (showLogState) Log.e(tag, msg, th)
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        val log = prepareLog(
            LogLevel.ERROR,
            tag,
            msg,
            th,
            currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    fun addLogWithLineInfo(
        logLevel: Int,
        logMessage: String?,
        fileName: String?,
        methodName: String?,
        lineNumber: String?
    ) {
        // Unlike the level methods, this entry point prints nothing to Logcat.
        if (!remoteLogsManager.isEnabled) {
            DebugLogger.debug("AppticsRemoteLogger - Remote Logger was disabled.")
            return
        }
        // An int that matches no LogLevel value gives null, and the record then falls back to
        // DEBUG.
        val levelFound =
            LogLevel.values().findLast { it.value == logLevel }

        // Null arguments become empty strings and the tag is always empty, so no stack walk is
        // needed.
        val log = prepareLogWithLineInfo(
            logLevel = levelFound ?: LogLevel.DEBUG,
            logTag = "",
            logMessage = logMessage ?: "",
            fileName = fileName ?: "",
            methodName = methodName ?: "",
            lineNumber = lineNumber ?: "",
            timeStamp = currentTime
        )
        CoroutineScope(Dispatchers.IO).launch {
            remoteLogsManager.addLog(log.asJson().toString())
        }
    }

    private fun prepareLogWithLineInfo(
        logLevel: LogLevel,
        logTag: String,
        logMessage: String,
        fileName: String,
        methodName: String,
        lineNumber: String,
        timeStamp: Long
    ): AppticsLog {
        // A tag longer than 10000 characters makes require throw IllegalArgumentException, and
        // only in that case does the lambda write its Logcat warning.
        require(logTag.length <= 10000) {
            Log.w(
                LOGGER_TAG,
                "Tag length cannot be greater than 10000"
            )
        }
        var message = logMessage
        // For example, a 150000-character message keeps indices 0 to 99999, which is exactly
        // 100000 characters.
        if (message.length > 100000) {
            DebugLogger.debug("AppticsRemoteLogger - Log message exceeds 100000 characters and has been truncated.")
            message = message.substring(0 until 100000)
        }

        val appticsLog = AppticsLog(
            logLevel,
            logTag,
            message,
            timeStamp
        )
        // These optional fields are set after construction, and the session start is read from
        // AppticsModule at the moment the record is built.
        appticsLog.apply {
            this.fileName = fileName
            functionName = methodName
            this.lineNumber = lineNumber
            sessionStartTime = AppticsModule.sessionStartTime
        }
        return appticsLog
    }

    private fun prepareLog(
        logLevel: LogLevel,
        logTag: String,
        logMessage: String,
        throwable: Throwable?,
        timeStamp: Long
    ): AppticsLog {
        // For example, "failed" with an exception becomes "failed", a newline, then the full trace
        // text from Log.getStackTraceString.
        val log = if (throwable != null) {
            logMessage + '\n'.toString() + Log.getStackTraceString(throwable)
        } else {
            logMessage
        }

        val stackTraceElement =
            if (grabLogLineInfo) getCallerStackElement(Exception()) else null

        // These placeholders are used when the line-info walk is off or finds no matching frame.
        val fileName = stackTraceElement?.fileName ?: "-"
        val methodName = stackTraceElement?.methodName ?: "-"
        val lineNumber = stackTraceElement?.lineNumber?.toString() ?: "0"

        return prepareLogWithLineInfo(
            logLevel,
            logTag,
            log,
            fileName,
            methodName,
            lineNumber,
            timeStamp
        )
    }

    // First stack frame outside this logger package and Timber, i.e. the actual caller.
    private fun getCallerStackElement(exception: Exception): StackTraceElement? {
        // The scan starts at index 3, past the first frames, and leaves the result null when every
        // later frame belongs to the logger or Timber.
        var stackTraceElement: StackTraceElement? = null
        for (index in 3..exception.stackTrace.size) {
            if (!exception.stackTrace[index].className.startsWith("com.zoho.apptics.logger") &&
                !exception.stackTrace[index].className.startsWith("timber.log")
            ) {
                stackTraceElement = exception.stackTrace[index]
                break
            }
        }
        return stackTraceElement
    }
}
