/*
 * Holds one log entry and turns it into a JSONObject. The file, function, line and session fields
 * are set after construction, default to empty or zero, and, being body properties, are left out
 * of equals and hashCode.
 */
package com.zoho.apptics.logger

import org.json.JSONObject

data class AppticsLog(val logLevel: LogLevel, val logTag: String, val logMessage: String, val timeStamp: Long) {

    var sessionStartTime: Long = 0L
    var fileName: String = ""
    var functionName: String = ""
    var lineNumber: String = ""

    fun asJson(): JSONObject {
        val json = JSONObject()
        json.put("level", logLevel.value)
        json.put("logmessage", logMessage)
        json.put("tag", logTag)
        json.put("logtime", timeStamp)
        json.put("filename", fileName)
        json.put("function",functionName)
        json.put("linenumber",lineNumber)
        json.put("sessionstarttime", sessionStartTime)
        // Thread and queue names are always written as empty strings.
        json.put("threadname","")
        json.put("queuename","")
        return json;
    }
}
