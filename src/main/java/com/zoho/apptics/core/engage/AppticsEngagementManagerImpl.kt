/*
 * Buffers engagement records in memory and, once their summed size reaches a threshold or when
 * asked, groups them by type into one JSON object that is stored as a database row linked to
 * device and user row ids. A sync pass later reads stored rows, uploads each gzipped with an auth
 * header, then deletes the row on success or bumps its failure counter. The list and running size
 * are shared state guarded by one lock, and a mutex keeps two sync passes from overlapping. Two
 * preference keys written by the sync pass gate how often flush may start another. Custom event
 * properties are also validated here into either typed data or error codes.
 */
package com.zoho.apptics.core.engage

import android.content.Context
import android.content.SharedPreferences

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsDBWrapper
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.network.AppticsAuthProtocol
import com.zoho.apptics.core.network.AppticsHttpService
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.user.AppticsUserManager
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.gzippedString
import com.zoho.apptics.core.isConnected
import com.zoho.apptics.core.safeDbCall

import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray
import org.json.JSONObject

/**
 * Engagement manager backed by the given database, auth, device, user and tracking-state helpers.
 * workerDispatcher runs both the sync pass and each background database insert.
 */
internal class AppticsEngagementManagerImpl(
    internal val context: Context,
    private val appticsDb: AppticsDBWrapper,
    private val appticsAuthProtocol: AppticsAuthProtocol,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsDeviceTrackingState: AppticsDeviceTrackingState,
    private val preferences: SharedPreferences,
    var workerDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : EngagementManager {
    /**
     * Compared with the running sum of engagement.size() values, not with the number of buffered
     * engagements.
     */
    private val engagementSizeThreshold = 10000
    /**
     * Only touched under lock inside this class, except getInMemEngagements, which hands out this
     * same list.
     */
    private val inMemEngagements = ArrayList<AppticsEngagement>()
    /**
     * Running total of size() for every buffered engagement; it is reset together with the list in
     * cleanInMem.
     */
    private val inMemSize = AtomicInteger(0)
    /**
     * Passed with a seven-day cutoff to the DAO's cleanup at the start of each sync pass.
     */
    internal val maxEngagementFailureThreshold = 3
    /**
     * Caps the rows uploaded in one syncEngagements call when it walks past the first row.
     */
    private val maxEngagementCallsPerSync = 3
    /**
     * A key must start with an ASCII letter followed by up to 49 letters, digits or underscores,
     * so 1 to 50 characters: "plan_2" matches, "2plan" and "my-key" do not.
     */
    private val keyRegex = "^[a-zA-Z][a-zA-Z0-9_]{0,49}$"
    /**
     * These codes end up in the "code" array of segregateCustomEventProperty's error result.
     */
    private val sizeExceed = 101
    private val more25Key = 102
    private val keyRegexFailure = 103
    private val valueRegexFailure = 104
    private val lock = Any()

    private val syncMutex = Mutex()

    /**
     * A null from safeDbCall is treated the same as an empty table.
     */
    override suspend fun isEngagementDataAvailable(): Boolean {

        val engagementCount = safeDbCall(appticsDb,
            block = { engagementDao.count() })

        return engagementCount != null && engagementCount > 0
    }

    /**
     * Engagements are dropped only when usage tracking is off; archived-version and
     * disabled-status checks run only once the threshold is reached, and in that case the buffer
     * and its size are left as they are.
     */
    override fun processEngagement(engagement: AppticsEngagement) {
        if (!appticsDeviceTrackingState.isUsageTrackingEnabled) {
            DebugLogger.debug("Usage tracking has been disabled, engagement will not be tracked.")
            return
        }

        synchronized(lock) {
            inMemEngagements.add(engagement)

            // Example: sizes 4000, 3000 and 3500 give 4000, 7000, then 10500, so the third call
            // formats and stores the batch.
            if (inMemSize.addAndGet(engagement.size()) >= engagementSizeThreshold) {
                if (AppticsModule.isCurrentVersionArchived || !AppticsModule.engagementTrackingStatus) {
                    DebugLogger.debug("Engagement not added due to archived version or disabled status.")
                    return
                }
                // formatAsJSON copies everything into a new JSONObject first, so clearing the list
                // right after does not affect the insert that insertInDb launches in the
                // background.
                formatAsJSON()?.let { insertInDb(it) }
                cleanInMem()
            }
        }
    }

    /**
     * On-demand version of the threshold write: it stores whatever is buffered, whatever its size,
     * unless tracking is off, the version is archived or engagement tracking is disabled.
     */
    override fun processInMemEngagements() {
        if (!appticsDeviceTrackingState.isUsageTrackingEnabled || AppticsModule.isCurrentVersionArchived || !AppticsModule.engagementTrackingStatus) return

        synchronized(lock) {
            formatAsJSON()?.let { insertInDb(it) }
            cleanInMem()
        }
    }

    override suspend fun flush() {
        DebugLogger.debug("Flush Engagement Data")
        // The absolute value means a stored time in the future also counts as recent; a
        // never-synced install compares against 0 and gets a large gap.
        val diff: Long =
            abs(preferences.getLong("lastEngagementSyncedTime", 0) - getCurrentTime())
        // Example: a sync 10 seconds ago gives 10000, inside 1..15000, so flush stops; a gap of
        // exactly 0 passes this check.
        if (diff in 1L..<15001L) {
            DebugLogger.debug("Engagement data cannot be flushed within 15seconds interval.")
            return
        }
        // The blocked flag is set by a throttled response in syncEngagements; it stops flush for
        // 60 seconds, after which the next non-throttled response clears it.
        if (preferences.getBoolean("isEngagementSyncBlocked", false) && diff < 60000L) {
            DebugLogger.debug("Engagement data cannot be flushed at this moment, Throttling Error.")
            return
        }
        processInMemEngagements()
        if (isConnected(context)) {
            // true limits this pass to the first row fetched.
            syncEngagements(true)
        }
    }

    override suspend fun syncEngagements(onlyLastSession: Boolean) {
        withContext(workerDispatcher) {
            if (!AppticsModule.engagementTrackingStatus) {
                DebugLogger.debug("Engagement not added due to disabled status.")
                return@withContext
            }

            // A second caller returns at once rather than waiting for the running pass to finish.
            if (syncMutex.isLocked) {
                DebugLogger.debug("Sync Engagement mutex has been locked.")
                return@withContext
            }

            syncMutex.withLock {
                // Cutoff is the current time minus seven days.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -7)

                safeDbCall(appticsDb, block = {
                    engagementDao.deleteOldEngagements(calendar.timeInMillis, maxEngagementFailureThreshold)
                })

                var statsObject =
                    safeDbCall(appticsDb, block = { engagementDao.fetchEngagement() })
                for (i in 0 until maxEngagementCallsPerSync) {
                    if (statsObject == null) {
                        // If there is no more data to send, we are aborting the process
                        break
                    }
                    DebugLogger.debug("Engagement Stats:${statsObject.statsJson}")
                    val apticsResponse = sendEngagements(
                        statsObject.rowId,
                        statsObject.deviceRowId,
                        statsObject.userRowId,
                        statsObject.statsJson
                    )
                    // An unknown-host result leaves the stored time untouched, so it does not
                    // start the 15-second flush cooldown.
                    if (apticsResponse.statusCode != AppticsResponse.StatusCodes.UNKNOWN_HOST) {
                        preferences.edit().putLong("lastEngagementSyncedTime", getCurrentTime()).apply()
                    }
                    // Throttling stops the loop and raises the blocked flag; any other status
                    // clears it.
                    if (apticsResponse.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) {
                        preferences.edit().putBoolean("isEngagementSyncBlocked", true).apply()
                        break
                    } else {
                        preferences.edit().putBoolean("isEngagementSyncBlocked", false).apply()
                    }
                    if (onlyLastSession) {
                        // If we need to process, only the last session, we are breaking the loop immediately
                        break
                    } else {
                        // The next row is fetched relative to the one just sent.
                        statsObject = safeDbCall(appticsDb,
                            block = { engagementDao.fetchNextEngagement(statsObject) })
                    }
                }
            }
        }

    }

    /**
     * Checks run in order: a serialized size above 7666 characters gives only code 101, more than
     * 25 keys only code 102, and otherwise each key is checked. Any key or value failure makes the
     * whole result invalid with no data; only a fully clean input returns "data", "datatype" and
     * isvalid true.
     */
    override fun segregateCustomEventProperty(customProperties: JSONObject): JSONObject {
        if (customProperties.toString().length > 7666) {
            return JSONObject().apply {
                put("isvalid", false)
                put("message", JSONObject().apply {
                    put("code", JSONArray().put(sizeExceed))
                })
            }
        } else if (customProperties.length() > 25) {
            return JSONObject().apply {
                put("isvalid", false)
                put("message", JSONObject().apply {
                    put("code", JSONArray().put(more25Key))
                })
            }
        } else {
            val data = JSONObject()
            val dataType = JSONObject()

            val keyFailedRegex = arrayListOf<Int>()
            val valueFailedRegex = arrayListOf<String>()
            val invalidKeys = arrayListOf<String>()

            val keys = customProperties.keys()
            // Example: {"plan":"gold","1x":5} stores plan as a string, but "1x" fails the regex,
            // so the result is invalid with code [103] and keys ["1x"].
            keys.forEach { key ->
                val value = customProperties[key]
                if (checkKeyRegex(key)) {
                    when (val typeOfValue = findDataType(value)) {
                        // Anything that is not a number, boolean or string is stored as its
                        // toString text and typed as STRING.
                        EventPropertyTypes.OTHER -> {
                            if (value.toString().length > 250) {
                                keyFailedRegex.add(valueRegexFailure) // If value length is greater than 250, it will be ignored
                                valueFailedRegex.add(key)
                                return@forEach
                            }
                            data.put(key, value.toString())
                            dataType.put(key, EventPropertyTypes.STRING.dataType)
                        }

                        EventPropertyTypes.STRING -> {
                            if (value.toString().length > 250) {
                                keyFailedRegex.add(valueRegexFailure) // If value length is greater than 250, it will be ignored
                                valueFailedRegex.add(key)
                                return@forEach
                            }
                            data.put(key, value)
                            dataType.put(key, typeOfValue.dataType)
                        }

                        else -> {
                            data.put(key, value)
                            dataType.put(key, typeOfValue.dataType)
                        }
                    }
                } else {
                    // A failed key is reported trimmed to 50 characters, and its value length is
                    // still checked, so codes 103 and 104 can both appear for one key.
                    invalidKeys.add(trimToLengthRestriction(key))
                    when (val typeOfValue = findDataType(value)) {
                        EventPropertyTypes.STRING -> {
                            if (value.toString().length > 250) {
                                keyFailedRegex.add(valueRegexFailure) // If value length is greater than 250, it will be ignored
                                valueFailedRegex.add(trimToLengthRestriction(key))
                            }
                        }

                        EventPropertyTypes.OTHER -> {
                            if (value.toString().length > 250) {
                                keyFailedRegex.add(valueRegexFailure) // If value length is greater than 250, it will be ignored
                                valueFailedRegex.add(trimToLengthRestriction(key))
                            }
                        }

                        else -> {}
                    }
                    keyFailedRegex.add(keyRegexFailure) // If key doesn't match regex, it will be ignored
                }
            }

            // Any entry in keyFailedRegex discards every valid key gathered in data.
            return if (keyFailedRegex.size != 0) {
                JSONObject().apply {
                    put("isvalid", false)
                    put("message", JSONObject().apply {
                        put("code", getUnique(keyFailedRegex))
                        if (invalidKeys.isNotEmpty()) {
                            put("keys", makeJSONArray(invalidKeys))
                        }
                        if (valueFailedRegex.isNotEmpty()){
                            put("valuekeys", makeJSONArray(valueFailedRegex))
                        }
                    })
                }
            } else {
                JSONObject().apply {
                    put("data", data)
                    put("datatype", dataType)
                    put("isvalid", true)
                }
            }
        }
    }

    /**
     * The pattern is compiled again on every call.
     */
    private fun checkKeyRegex(keyString: String): Boolean {
        val regex = Regex(keyRegex)
        return regex.matches(keyString)
    }

    private fun makeJSONArray(arrayList: ArrayList<*>): JSONArray {
        val jsonArray = JSONArray()
        arrayList.map {
            jsonArray.put(it)
        }
        return jsonArray
    }

    /**
     * toSet keeps first-seen order, so [104, 103, 104] becomes [104, 103].
     */
    private fun getUnique(arrayList: ArrayList<Int>): JSONArray {
        val uniqueArr = JSONArray()
        arrayList.toSet().map(uniqueArr::put)
        return uniqueArr
    }

    /**
     * Cuts to the first 50 characters, the same limit the key regex allows.
     */
    private fun trimToLengthRestriction(value: String): String {
        return if (value.length > 50) value.substring(0,50) else value
    }

    /**
     * A string such as "TRUE" or "true" (case-insensitive) is typed BOOLEAN while its value stays
     * a string; "false" stays STRING because toBoolean returns false for it.
     */
    private fun findDataType(instance: Any?): EventPropertyTypes {
        return when (instance) {
            is Number -> EventPropertyTypes.NUMBER
            is Boolean -> EventPropertyTypes.BOOLEAN
            is String -> if (instance.toBoolean()) EventPropertyTypes.BOOLEAN else EventPropertyTypes.STRING
            else -> EventPropertyTypes.OTHER
        }
    }

    /**
     * Uploads one stored row and records the outcome against that row.
     */
    private suspend fun sendEngagements(
        engagementRowId: Int,
        deviceRowId:Int,
        userRowId:Int,
        statsJson: String
    ): AppticsResponse {

        // Returning here skips updateEngagementsWithResponse, so being offline does not raise the
        // row's failure counter.
        if (!isConnected(context)) return AppticsResponse.apiFailureResponse()

        // Any exception, such as unparsable stored JSON or a null meta object hitting !!, becomes
        // a failure response and so counts against the row.
        val apticsResponse = runCatching {
            val json = JSONObject(statsJson)
            val responseWithAuth = appticsAuthProtocol.makeNetworkRequestWithAuth(
                deviceRowId, userRowId
            ) { payloadNetwork, accessToken, deviceConfigInfo, userConfigInfo ->
                val metaJson = deviceConfigInfo.asMetaJson()!!
                // Device meta is added at send time, not when the row is stored.
                json.put("meta", metaJson)
                val compressedData = gzippedString(context, json.toString())
                val bearerAccessToken = "Bearer $accessToken"

                // The payload format decides which endpoint receives the same gzipped body.
                val apiCall = if (isLegacyEvent(json)) {
                    AppticsHttpService.sendLegacyEngagements(
                        bearerAccessToken,
                        deviceConfigInfo.appticsMapId,
                        deviceConfigInfo.appticsApid,
                        deviceId = userConfigInfo?.run { deviceConfigInfo.deviceId },
                        anonymousId = if (userConfigInfo == null) deviceConfigInfo.anonymousId else null,
                        orgId = userConfigInfo?.run { if (userConfigInfo.appticsOrgId.isNotBlank()) appticsOrgId else null },
                        userId = userConfigInfo?.appticsUserId,
                        body = compressedData,
                    )
                } else {
                    AppticsHttpService.sendEngagements(
                        bearerAccessToken,
                        deviceConfigInfo.appticsMapId,
                        deviceConfigInfo.appticsApid,
                        deviceId = userConfigInfo?.run { deviceConfigInfo.deviceId },
                        anonymousId = if (userConfigInfo == null) deviceConfigInfo.anonymousId else null,
                        orgId = userConfigInfo?.run { if (userConfigInfo.appticsOrgId.isNotBlank()) appticsOrgId else null },
                        userId = userConfigInfo?.appticsUserId,
                        body = compressedData,
                    )
                }

                payloadNetwork.callWith(request = apiCall)
            }
            responseWithAuth
        }.getOrNull() ?: AppticsResponse.apiFailureResponse()

        updateEngagementsWithResponse(apticsResponse, engagementRowId)
        return apticsResponse
    }

    @Suppress("SENSELESS_COMPARISON")
    internal fun isLegacyEvent(inputJSONObject: JSONObject): Boolean {
        return if (!inputJSONObject.has("events")) {
            return false
        } else {
            val eventsJsonArray: JSONArray = inputJSONObject.getJSONArray("events")
            if (eventsJsonArray.length() == 0) {
                false
            } else {
                try {
                    eventsJsonArray.getJSONObject(0).getLong("event")
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }
    }

    private suspend fun updateEngagementsWithResponse(
        apticsResponse: AppticsResponse,
        engagementRowId: Int
    ) {
        // Success deletes the row; any other result bumps its failure counter, which the cleanup
        // at the next sync pass compares against maxEngagementFailureThreshold.
        safeDbCall(appticsDb, block = {
            if (apticsResponse.isSuccess) {
                engagementDao.deleteEngagement(engagementRowId)
            } else {
                engagementDao.updateSyncFailedCounter(engagementRowId)
            }
        })

    }

    private fun insertInDb(jsonObject: JSONObject) {
        // Read on the calling thread before the coroutine starts, so later changes to the state do
        // not affect this batch.
        val trackingState = appticsDeviceTrackingState.currentTrackingState
        if (!appticsDeviceTrackingState.isUsageTrackingEnabled) {
            // With tracking off, the buffer is also emptied and nothing is written.
            cleanInMem()
            return
        }
        // A new scope for each call; the caller does not wait for or observe the insert.
        CoroutineScope(workerDispatcher).launch {

            // Uses the cached device row id unless it is -1, then a lookup; with no device row the
            // batch is dropped.
            val deviceRowId = appticsDeviceManager.currentDeviceRowId.takeIf {
                it != -1 } ?: appticsDeviceManager.getCurrentDeviceInfo()?.rowId ?: return@launch


            // -1 stands for no user when neither the cached id nor a lookup gives one.
            val userRowId =
                appticsUserManager.currentUserRowId
                    .get().takeIf { it != -1 } ?: appticsUserManager.getCurrentUser()?.rowId ?: -1


            // The user row id is not attached while the tracking state is 4 or 5.
            val eligibleUserRowId =
                if (trackingState == 4 || trackingState == 5) -1 else userRowId

            val engagementStats =
                EngagementStats(deviceRowId, eligibleUserRowId)
            engagementStats.statsJson = jsonObject.toString()
            // Each row also records the session start time.
            engagementStats.sessionStartTime = AppticsModule.getSessionStartTime()
            DebugLogger.debug("Engagement Stats:${engagementStats.statsJson}")
            safeDbCall(appticsDb, block = {
                engagementDao.insert(engagementStats)
            })
            DebugLogger.debug("Engagement Stats insert into Database")
        }
    }

    /**
     * Groups buffered engagements into one array per type; entries whose asJSON is null or whose
     * type is not listed are skipped. Example: two screens and one session give the session key
     * with one item and the screen key with two. App update popups sit one level down under
     * "appupdates", and null is returned when every array is empty.
     */
    private fun formatAsJSON(): JSONObject? {
        val sessionArray = JSONArray()
        val eventArray = JSONArray()
        val screenArray = JSONArray()
        val apiArray = JSONArray()
        val appUpdatesArray = JSONArray()
        val rateUsContentArray = JSONArray()
        val rcArray = JSONArray()
        val crossPromoArray = JSONArray()

        inMemEngagements.forEach {
            it.asJSON()?.let { jsonObject ->
                when (it.type()) {
                    AppticsEngagementType.SCREEN -> screenArray.put(jsonObject)
                    AppticsEngagementType.SESSION -> sessionArray.put(jsonObject)
                    AppticsEngagementType.API -> apiArray.put(jsonObject)
                    AppticsEngagementType.EVENT -> eventArray.put(jsonObject)
                    AppticsEngagementType.APP_UPDATES_POPUP -> appUpdatesArray.put(jsonObject)
                    AppticsEngagementType.RATE_US -> rateUsContentArray.put(jsonObject)
                    AppticsEngagementType.CROSS_PROMO -> crossPromoArray.put(jsonObject)
                    AppticsEngagementType.RC -> rcArray.put(jsonObject)
                    else -> {
                    }
                }
            }
        }

        val outputJSON = JSONObject()

        if (sessionArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.SESSION.value, sessionArray)
        }
        if (eventArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.EVENT.value, eventArray)
        }
        if (screenArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.SCREEN.value, screenArray)
        }
        if (apiArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.API.value, apiArray)
        }
        if (appUpdatesArray.length() > 0) {
            val appUpdates = JSONObject()
            appUpdates.put(AppticsEngagementType.APP_UPDATES_POPUP.value, appUpdatesArray)
            outputJSON.put("appupdates", appUpdates)
        }
        if (rateUsContentArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.RATE_US.value, rateUsContentArray)
        }
        if (crossPromoArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.CROSS_PROMO.value, crossPromoArray)
        }
        if (rcArray.length() > 0) {
            outputJSON.put(AppticsEngagementType.RC.value, rcArray)
        }

        return outputJSON.takeIf { it.length() > 0 }
    }

    /**
     * Called under lock by processEngagement and processInMemEngagements.
     */
    private fun cleanInMem() {
        inMemEngagements.clear()
        inMemSize.set(0)
    }

    /**
     * Returns the live list itself, not a copy, and without taking the lock.
     */
    fun getInMemEngagements(): ArrayList<AppticsEngagement> {
        return inMemEngagements
    }
}
