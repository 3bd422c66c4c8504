/*
 * Refreshes a JWT access token: it builds a request body from the stored JWT info and device data,
 * sends it to the bearer-token endpoint, and stores the token that comes back. refreshToken builds
 * the first body, clears and stores the old token, then calls the API. On INVALID_DATA or
 * REFRESH_TOKEN_EXPIRED it can rebuild the body and send it once more. getRefreshTokenRequestBody
 * prefers the session token inside the current JWT and otherwise falls back to an encrypted uuid
 * of the last synced device. processResponse picks the anonymous or user token field and saves it
 * with a fetch time.
 */
package com.zoho.apptics.core.jwt

import android.content.Context
import android.util.Base64

import com.zoho.apptics.core.AppticsDBWrapper
import com.zoho.apptics.core.getAaId
import com.zoho.apptics.core.getAppVersionId
import com.zoho.apptics.core.getApId
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.getJwtEncodedPayloadString
import com.zoho.apptics.core.getMapId
import com.zoho.apptics.core.rsaDecrypt
import com.zoho.apptics.core.rsaEncrypt
import com.zoho.apptics.core.safeDbCall
import com.zoho.apptics.core.device.AppticsDeviceInfo
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.featureFlags.FeatureFlags
import com.zoho.apptics.core.network.AppticsHttpService
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

internal class TokenRefresher(private val context: Context, private val appticsDB: AppticsDBWrapper, private val featureFlags: FeatureFlags, private val appticsNetwork: AppticsNetwork) {

    suspend fun refreshToken(jwtInfo: AppticsJwtInfo): String? = withContext(Dispatchers.IO)
    {
        // The body is built before the token is cleared because the session-token branch of
        // getRefreshTokenRequestBody runs only while jwtInfo.authToken is non-empty.
        val requestBody = getRefreshTokenRequestBody(jwtInfo) ?: return@withContext null
        // The stored token is blanked before the call, so a failed refresh leaves no old token
        // behind. Because of this, the rebuilt bodies at the retries always take the uuid fallback
        // path.
        jwtInfo.authToken = ""
        safeDbCall(appticsDB) { storeJwtInfo(jwtInfo) }
        var responseData = callFetchTokenApi(requestBody)

        return@withContext if (responseData.statusCode == AppticsResponse.StatusCodes.INVALID_DATA) {
            val mappedIdsForRefresh = jwtInfo.mappedUserIds
            var foundFromOldSdk = false
            // Any mapped id that parses as a Long, such as "12345", is marked as coming from the
            // old SDK. The fallback body then leaves out users whose record has fromOldSDK set.
            for (id in mappedIdsForRefresh) {
                try {
                    // Numeric user ids come from the old SDK.
                    id.toLong()
                    AppticsCoreGraph.appticsUserManager.markUserIdAsObtainedFromOldSDK(id)
                    foundFromOldSdk = true
                } catch (e: Exception) {
                    // Non-numeric ids are skipped.
                }
            }
            // The call is retried only if at least one numeric id was found. Otherwise the
            // INVALID_DATA response itself is passed on.
            if (foundFromOldSdk) {
                val newRequestBody = getRefreshTokenRequestBody(jwtInfo) ?: return@withContext null
                responseData = callFetchTokenApi(newRequestBody)
                processResponse(responseData, jwtInfo)
            } else
                processResponse(responseData, jwtInfo)
        } else if (responseData.statusCode == AppticsResponse.StatusCodes.REFRESH_TOKEN_EXPIRED) {
            val newRequestBody = getRefreshTokenRequestBody(jwtInfo) ?: return@withContext null
            responseData = callFetchTokenApi(newRequestBody)
            processResponse(responseData, jwtInfo)
        } else {
            processResponse(responseData, jwtInfo)
        }
    }

    suspend fun processResponse(responseData: AppticsResponse, jwtInfo: AppticsJwtInfo): String? = withContext(Dispatchers.IO)
    {
        if (!responseData.isSuccess)
            return@withContext null
        // optString gives an empty string when the key is missing. A successful reply without a
        // token therefore returns "" rather than null and leaves the stored info unchanged.
        val accessToken: String = if (jwtInfo.isAnonymous) responseData.dataJson.optString("anon_token") else responseData.dataJson.optString("token")
        if (accessToken.isNotEmpty()) {
            jwtInfo.fetchedTimeInMillis = getCurrentTime()
            jwtInfo.authToken = accessToken
            safeDbCall(appticsDB) { storeJwtInfo(jwtInfo) }
        }
        return@withContext accessToken
    }

    suspend fun getRefreshTokenRequestBody(jwtInfo: AppticsJwtInfo): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val requestBody = JSONObject()

            val appversionid = getAppVersionId(context)
            val aaid = getAaId(context)

            requestBody.put("appversionid", appversionid)
            requestBody.put("aaid", aaid)

            if (jwtInfo.authToken != "") {
                val jwt = jwtInfo.authToken
                val encodedParts = jwt.split(".")

                // The payload is the second dot-separated part of the JWT. A token without a dot
                // makes encodedParts[1] throw, and the catch at the end returns null.
                val payload = JSONObject(String(Base64.decode(encodedParts[1], Base64.DEFAULT)))
                val encryptedSessionToken = payload.getString("sessionToken")
                // If decryption yields null, no sessionToken is added and the code falls through
                // to the uuid fallback below.
                val sessionToken = rsaDecrypt(context, encryptedSessionToken)
                if (sessionToken != null) {
                    requestBody.put("sessionToken", rsaEncrypt(context, sessionToken))
                    if (jwtInfo.isAnonymous) {
                        // For anonymous info, deviceid holds mappedIdForRefresh and anondeviceid
                        // holds mappedDeviceId. The non-anonymous branch sends mappedDeviceId as
                        // deviceid instead.
                        requestBody.put("deviceid", jwtInfo.mappedIdForRefresh)
                        requestBody.put("anondeviceid", jwtInfo.mappedDeviceId)
                        requestBody.put("time", jwtInfo.anonymousIdTime)
                        return@withContext requestBody
                    } else {
                        requestBody.put("deviceid", jwtInfo.mappedDeviceId)
                        if (jwtInfo.mappedUserIds.isNotEmpty()) {
                            val mappedIdsForRefresh = JSONArray()
                            for (id in jwtInfo.mappedUserIds) {
                                mappedIdsForRefresh.put(id)
                            }
                            requestBody.put("userids", mappedIdsForRefresh)
                        }
                        return@withContext requestBody
                    }
                }
            }

            // Without a usable session token, fall back to the uuid of the last synced device.
            val deviceId = if (jwtInfo.isAnonymous) jwtInfo.mappedIdForRefresh else jwtInfo.mappedDeviceId
            // The device record is not read further. It only has to exist, and if the lookup
            // returns null the whole body is null.
            val deviceFromIdMap: AppticsDeviceInfo = safeDbCall(appticsDB) { deviceDao.getDeviceInfoWithAppticsDeviceId(deviceId) } ?: return@withContext null

            val uuid = safeDbCall(appticsDB) { deviceDao.getUuidForLastSyncedDevice() }
            if (uuid == null) return@withContext null

            requestBody.put("uuid", rsaEncrypt(context, uuid))

            if (jwtInfo.isAnonymous) {
                requestBody.put("deviceid", jwtInfo.mappedIdForRefresh)
                requestBody.put("anondeviceid", jwtInfo.mappedDeviceId)
                requestBody.put("time", jwtInfo.anonymousIdTime)
            } else {
                requestBody.put("deviceid", jwtInfo.mappedDeviceId)
                if (jwtInfo.mappedUserIds.isNotEmpty()) {
                    val userJsonArray = JSONArray()
                    jwtInfo.mappedUserIds.forEach {
                        val userInfo = AppticsCoreGraph.appticsUserManager.getUserWithAppticsId(it)
                        // Users who are not found or who are flagged fromOldSDK are dropped. If
                        // none remain, the "userids" key is left out entirely.
                        if (userInfo != null && !userInfo.fromOldSDK)
                            userJsonArray.put(it)
                    }
                    if (userJsonArray.length() > 0)
                        requestBody.put("userids", userJsonArray)
                }

            }
            return@withContext requestBody
        } catch (e: Throwable) {
            return@withContext null
        }
    }


    /**
     * Signs the body as a JWT and sends it with the map and ap ids. Any exception, or a null
     * result, becomes apiFailureResponse, so callers always get a response whose status they can
     * check.
     */
    private suspend fun callFetchTokenApi(requestBody: JSONObject): AppticsResponse
    {
        val responseData = try {
            val mapId = getMapId(context)
            val apId = getApId(context)
            val jwtEncodedBody = getJwtEncodedPayloadString(context, requestBody.toString())

            appticsNetwork.callWith(request = AppticsHttpService.getBearerToken(mapId, apId, jwtEncodedBody))
        } catch (e: Throwable) {
            null
        }
        return responseData ?: AppticsResponse.apiFailureResponse()
    }
}
