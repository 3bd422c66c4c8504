/*
 * Buffers engagements under one lock and writes them out in batches. When the running size reaches
 * the threshold, processInMemEngagements groups the batch by type into one JSON line and empties
 * the buffer; flush forces the same write. segregateCustomEventProperty stands apart: it checks
 * and types custom properties and reports every failure code at once.
 */
package com.zoho.apptics.core.engage

import android.content.Context
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the engagements in memory and, once they reach 10000 characters or on flush, appends them
 * as one JSON object a line to the app's files ("apptics-engagements/engagements.txt"). They stay
 * on the device, since this build has no Apptics server to sync them to.
 */
internal class LocalEngagementManager(
    private val context: Context,
    private val trackingState: AppticsDeviceTrackingState,
) : EngagementManager {
    private val engagementSizeThreshold = 10000
    private val inMemEngagements = ArrayList<AppticsEngagement>()
    private var inMemSize = 0
    private val keyRegex = Regex("^[a-zA-Z][a-zA-Z0-9_]{0,49}$")
    /**
     * Guards the buffer and the running size together.
     */
    private val lock = Any()
    private val store by lazy { File(File(context.filesDir, "apptics-engagements").apply { mkdirs() }, "engagements.txt") }

    /**
     * Looks only at the file, so engagements still in memory don't count; a missing file has
     * length 0.
     */
    override suspend fun isEngagementDataAvailable(): Boolean = store.length() > 0

    override suspend fun syncEngagements(onlyLastSession: Boolean) {}

    override fun processEngagement(engagement: AppticsEngagement) {
        // Checked before locking; an engagement dropped here is never kept.
        if (!trackingState.isUsageTrackingEnabled()) {
            DebugLogger.debug("Usage tracking has been disabled, engagement will not be tracked.")
            return
        }
        synchronized(lock) {
            inMemEngagements.add(engagement)
            inMemSize += engagement.size()
            // For example, sizes 6000 then 5000 give 11000, so the second add writes both. The
            // nested synchronized on the same lock is reentrant, so it doesn't block.
            if (inMemSize >= engagementSizeThreshold) processInMemEngagements()
        }
    }

    override fun processInMemEngagements() {
        synchronized(lock) {
            val output = JSONObject()
            // Builds, for example, {"screen":[...],"event":[...]}, keeping add order within each
            // array; an engagement whose asJSON is null is dropped but still cleared.
            inMemEngagements.forEach { engagement ->
                engagement.asJSON()?.let { json ->
                    val key = engagement.type().name.lowercase()
                    (output.optJSONArray(key) ?: JSONArray().also { output.put(key, it) }).put(json)
                }
            }
            if (output.length() > 0) store.appendText(output.toString() + "\n")
            inMemEngagements.clear()
            inMemSize = 0
        }
    }

    override suspend fun flush() {
        processInMemEngagements()
    }

    /**
     * At most 25 properties, 7666 characters in all; keys start with a letter, followed by up to 49
     * letters, digits or underscores; string values up to 250 characters. Any failure makes the
     * result invalid: codes 101 (too large), 102 (more than 25 keys), 103 (invalid key), 104 (value
     * too long).
     */
    override fun segregateCustomEventProperty(customProperties: JSONObject): JSONObject {
        fun invalid(vararg codes: Int) = JSONObject().put("isvalid", false)
            .put("message", JSONObject().put("code", JSONArray(codes.toSet().toList())))
        // Measures the whole JSON text, quotes and braces included. These two checks return a
        // single code and skip the per-key checks.
        if (customProperties.toString().length > 7666) return invalid(101)
        if (customProperties.length() > 25) return invalid(102)
        val data = JSONObject()
        val dataType = JSONObject()
        val codes = ArrayList<Int>()
        val invalidKeys = JSONArray()
        val longValueKeys = JSONArray()
        customProperties.keys().forEach { key ->
            val value = customProperties[key]
            // Only a string equal to "true", in any case, is typed boolean, and the value itself
            // stays a string. Nested objects, arrays and JSON null get no type and are stored as
            // their text under "string".
            val type = when (value) {
                is Number -> "number"
                is Boolean -> "boolean"
                is String -> if (value.toBoolean()) "boolean" else "string"
                else -> null
            }
            val shownKey = key.take(50)
            // Numbers and booleans are never too long; one key can fail both 104 and 103.
            val tooLong = (type == "string" || type == null) && value.toString().length > 250
            if (tooLong) {
                codes.add(104)
                longValueKeys.put(shownKey)
            }
            if (!keyRegex.matches(key)) {
                invalidKeys.put(shownKey)
                codes.add(103)
            } else if (!tooLong) {
                data.put(key, if (type == null) value.toString() else value)
                dataType.put(key, type ?: "string")
            }
        }
        if (codes.isNotEmpty()) {
            // Repeated codes collapse through a set. For example, one bad key and one
            // 300-character value give codes 103 and 104, with keys and valuekeys naming them, cut
            // to 50 characters.
            return invalid(*codes.toIntArray()).apply {
                getJSONObject("message").apply {
                    if (invalidKeys.length() > 0) put("keys", invalidKeys)
                    if (longValueKeys.length() > 0) put("valuekeys", longValueKeys)
                }
            }
        }
        // For example, {"age":30,"vip":"TRUE"} keeps data as given, with datatype
        // {"age":"number","vip":"boolean"}.
        return JSONObject().put("data", data).put("datatype", dataType).put("isvalid", true)
    }
}
