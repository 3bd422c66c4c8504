/*
 * Turns crashes and ANR exits into flat JSON reports. The Throwable overload renders the cause
 * chain to text with processThrowable and hands it to the string overload, which adds device state
 * from AppticsModule, custom properties and the current screen. buildANR fills the same fields for
 * an ApplicationExitInfo, and its message is the system trace dump as cut down by
 * getFullStackTrace.
 */
package com.zoho.apptics.crash

import android.app.ApplicationExitInfo

import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.exceptions.PlatformCrashType
import com.zoho.apptics.core.getCurrentTime

import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import org.json.JSONObject

object StackTrace {

    /**
     * Caps the walk at 10 throwables, the top one plus nine causes, which also ends a cause chain
     * that loops back on itself.
     */
    private const val CAUSE_DEPTH = 10
    const val MAX_STACK_TRACE_LENGTH = 100_000

    fun buildException(
        throwable: Throwable,
        customProperties: JSONObject? = null
    ): JSONObject {
        // A null message becomes an empty issue name, and every report from this overload is
        // tagged as a native crash.
        return buildException(
            throwable.message ?: "",
            throwable.processThrowable(),
            PlatformCrashType.NATIVE_CRASH,
            customProperties
        )
    }

    fun buildException(
        issueName: String,
        stackTrace: String,
        platformType: PlatformCrashType = PlatformCrashType.NATIVE_CRASH,
        customProperties: JSONObject? = null
    ): JSONObject {
        val date = getCurrentTime()
        val errorType: String? = when (platformType) {
            PlatformCrashType.NATIVE_CRASH -> "native"
            PlatformCrashType.JS_CRASH -> "reactnative"
            PlatformCrashType.FLUTTER_CRASH -> "flutter"
        }
        val jsonObject = JSONObject()
        with(AppticsModule) {
            jsonObject.put("networkstatus", networkStatus)
            jsonObject.put("serviceprovider", serviceProvider)
            jsonObject.put("orientation", orientation.value)
            jsonObject.put("batterystatus", batteryLevelIn)
            jsonObject.put("edge", edgeStatus)
            jsonObject.put("ram", AppticsModule.totalRAM)
            jsonObject.put("rom", AppticsModule.rom)
            jsonObject.put("sessionstarttime", sessionStartTime)
        }
        // An explicit argument wins, then the tracker-wide properties, else an empty object, so
        // the key is always present.
        jsonObject.put(
            "customproperties",
            customProperties ?: AppticsCrashTracker.customProperties ?: JSONObject()
        )
        jsonObject.put("issuename", issueName)
        jsonObject.put("screenname", AppticsCrashTracker.currentActivityName)
        jsonObject.put("happenedat", date)
        jsonObject.put("message", stackTrace)
        // Each report stands for one occurrence, so the count is 1 and the list of times holds
        // only the single timestamp taken above.
        jsonObject.put("happenedcount", 1)
        jsonObject.put("listofhappenedtime", date)
        jsonObject.put("errortype", errorType)
        return jsonObject
    }

    /**
     * Renders the chain in printStackTrace style: IllegalStateException("boom") caused by an
     * IOException with no message gives "java.lang.IllegalStateException: boom", its frames as
     * "\n\tat Class.method(File.kt:12)", then "\nCaused by: java.io.IOException: null" and that
     * cause's frames.
     */
    fun Throwable.processThrowable(): String {
        val outputStream = StackTraceBuffer()
        var currentThrowable: Throwable? = this
        var level = 1
        while (currentThrowable != null && level <= CAUSE_DEPTH) {
            val sb = StringBuilder()
            if (level > 1) sb.append("\nCaused by: ")
            // Anonymous and local classes have no canonical name, so the class part is then blank;
            // a null message prints as the word null.
            sb.append("${currentThrowable.javaClass.canonicalName ?: ""}: ${currentThrowable.message}")
            var stringBytes: ByteArray? = sb.toString().toByteArray()
            outputStream.write(stringBytes)
            currentThrowable.stackTrace.forEach {
                val st =
                    "\n\tat ${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})"
                stringBytes = st.toByteArray()
                outputStream.write(stringBytes)
            }
            ++level
            currentThrowable = currentThrowable.cause
        }
        return String(outputStream.toByteArray())
    }

    /**
     * Uses the same keys as the crash report, but the times come from the exit record instead of
     * the clock, errortype is fixed to native, and properties fall back to AppticsANRTracker's.
     */
    fun buildANR(
        applicationExitInfo: ApplicationExitInfo,
        timestamp: Long,
        issueName: String?,
        customProperties: JSONObject? = null
    ): JSONObject {
        val json = JSONObject()
        val stackTrace = getFullStackTrace(applicationExitInfo)
        json.put("issuename", issueName)
        json.put("happenedat", timestamp)
        json.put(
            "customproperties",
            customProperties ?: AppticsANRTracker.customProperties ?: JSONObject()
        )
        json.put("screenname", AppticsANRTracker.currentActivityName)
        json.put("sessionstarttime", AppticsModule.sessionStartTime)
        json.put("ram", AppticsModule.totalRAM)
        json.put("rom", AppticsModule.rom)
        json.put("edge", AppticsModule.edgeStatus)
        json.put("batterystatus", AppticsModule.batteryLevelIn)
        json.put("orientation", AppticsModule.orientation.value)
        json.put("serviceprovider", AppticsModule.serviceProvider)
        json.put("networkstatus", AppticsModule.networkStatus)
        json.put("message", stackTrace)
        json.put("happenedcount", 1)
        json.put("errortype", "native")
        json.put("listofhappenedtime", timestamp)

        return json
    }

    /**
     * Keeps the dump from the first line naming the main thread up to, but not including, the
     * first "----- end" line, so later threads before that marker are kept too. A missing stream,
     * or a dump with no end marker, gives an empty string.
     */
    private fun getFullStackTrace(exitInfo: ApplicationExitInfo): String {
        val trace =
            BufferedReader(InputStreamReader(exitInfo.traceInputStream ?: return "", StandardCharsets.UTF_8))
        val allLines = StringBuilder()
        var main = false
        var end = false
        var fullStackTrace = ""
        while (true) {
            val line = trace.readLine() ?: break
            // This test runs before the end test, so the main thread's header line itself is kept.
            if (line.contains("\"main\" ")) main = true
            if (line.contains("----- end")) end = true
            when {
                end -> {
                    fullStackTrace = allLines.toString()
                    break
                }
                main -> allLines.append("$line\n")
            }
        }
        trace.close()
        return fullStackTrace
    }

    private fun getThreadName(enter: String): String? {

        // The match keeps its quotes: for "main" prio=5 tid=1 it returns "main" with both quote
        // marks.
        return Regex("\"(.*?)\"").find(enter)?.value
    }

    /**
     * Empty chunks and chunks with no quoted thread name are dropped, and the rest keep their
     * order.
     */
    private fun makeStrace(listOfTrace: List<String>): ArrayList<ANRTrace> {

        val traceList = ArrayList<ANRTrace>()

        for (trace in listOfTrace) {
            if (trace.isNotEmpty()) {
                val threadName = getThreadName(trace)
                if (threadName != null) {
                    traceList.add(ANRTrace(threadName, trace))
                }
            }
        }

        return traceList
    }
}
