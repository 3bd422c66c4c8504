/*
 * Runs a caller-supplied network request with a bearer token on the IO dispatcher, after checking
 * the stored device and user records. makeRequestWithAuthUsingPreFetchedValues uses the stored
 * rows as they are and fails on any incomplete one. makeNetworkRequestWithAuth first syncs the
 * device and the user, then retries once if the session has expired. In both, a userRowId of -1
 * means no user: the token is fetched for the anonymous id and the callback gets null user info.
 */
package com.zoho.apptics.core.network

import com.zoho.apptics.core.device.AppticsDeviceInfo
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.jwt.AppticsJwtManager
import com.zoho.apptics.core.user.AppticsUserInfo
import com.zoho.apptics.core.user.AppticsUserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppticsAuthProtocolImpl(
    private val appticsNetwork: AppticsNetwork,
    private val appticsJwtManager: AppticsJwtManager,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager
) : AppticsAuthProtocol {

    override suspend fun makeRequestWithAuthUsingPreFetchedValues(
        deviceRowId: Int,
        userRowId: Int,
        networkRequest: suspend (AppticsNetwork, String, AppticsDeviceInfo, AppticsUserInfo?) -> AppticsResponse
    ): AppticsResponse = withContext(Dispatchers.IO) {
        // A missing or incomplete device row returns a failure response without calling
        // networkRequest.
        val deviceInfo = appticsDeviceManager.getDeviceInfoWithId(deviceRowId) ?: return@withContext AppticsResponse.apiFailureResponse()
        if (!(deviceInfo.isValid())) return@withContext AppticsResponse.apiFailureResponse()
        var userInfo: AppticsUserInfo? = null
        if (userRowId != -1) {
            userInfo = appticsUserManager.getUserWithRowId(userRowId)
            // A user row that is not found leaves userInfo null and still proceeds, but a found
            // row with an empty appticsUserId fails.
            if (userInfo?.appticsUserId?.isEmpty() == true) return@withContext AppticsResponse.apiFailureResponse()
            // A user with a non-blank orgId must also have a non-blank appticsOrgId, otherwise the
            // call fails.
            if (userInfo?.orgId?.isNotBlank() == true) {
                if (userInfo.appticsOrgId.isBlank()) return@withContext AppticsResponse.apiFailureResponse()
            }
        }

        // For example, userRowId 5 gets the token for deviceId, while userRowId -1 gets it for
        // anonymousId.
        val id = if (userRowId != -1) deviceInfo.deviceId else deviceInfo.anonymousId
        val token = appticsJwtManager.getBearerToken(id, false, true) ?: return@withContext AppticsResponse.apiFailureResponse()

        val response = networkRequest(appticsNetwork, token, deviceInfo, userInfo)
        return@withContext response
    }

    /**
     * True only when the model, OS version, time zone and device type ids are all set (not -1) and
     * deviceId is non-empty.
     */
    private fun AppticsDeviceInfo.isValid(): Boolean {
        return modelId != -1L && osVersionId != -1L && deviceId.isNotEmpty() && timeZoneId != -1L && deviceTypeId != -1L
    }

    override suspend fun makeNetworkRequestWithAuth(
        deviceRowId: Int,
        userRowId: Int,
        networkRequest: suspend (AppticsNetwork, String, AppticsDeviceInfo, AppticsUserInfo?) -> AppticsResponse
    ): AppticsResponse = withContext(Dispatchers.IO) {
        // This row is read before syncing, so a missing row fails without any sync; a failed
        // device or user sync returns that sync's own response.
        val prefetchedDeviceInfo = appticsDeviceManager.getDeviceInfoWithId(deviceRowId) ?: return@withContext AppticsResponse.apiFailureResponse()
        val deviceSyncResponse = appticsDeviceManager.syncDeviceWithRetry()
        if (!deviceSyncResponse.isSuccess()) {
            return@withContext deviceSyncResponse
        }
        var userInfo: AppticsUserInfo? = null
        if (userRowId != -1) {
            val syncUserWithRetry = appticsUserManager.syncUserWithRetry(userRowId)
            if (!syncUserWithRetry.isSuccess()) {
                return@withContext syncUserWithRetry
            }
            userInfo = appticsUserManager.getUserWithRowId(userRowId)
        }
        // Throws IllegalStateException rather than returning a failure response if no current
        // device info exists after syncing.
        var deviceInfo = appticsDeviceManager.getCurrentDeviceInfo() ?: error("Apptics current device info is null.")
        // Prefer the stored device info when it is complete, otherwise fall back to the current one.
        if (prefetchedDeviceInfo.isValid()) {
            deviceInfo = prefetchedDeviceInfo
        }
        // The JSON itself is discarded; a null result only rejects the device info.
        deviceInfo.asMetaJson() ?: return@withContext AppticsResponse.apiFailureResponse()
        val id = if (userRowId != -1) deviceInfo.deviceId else deviceInfo.anonymousId
        var token = appticsJwtManager.getBearerToken(id) ?: return@withContext AppticsResponse.apiFailureResponse()
        var response = networkRequest(appticsNetwork, token, deviceInfo, userInfo)
        // Retry once with a refreshed token when the session token has expired.
        if (!response.isSuccess() && response.statusCode == AppticsResponse.StatusCodes.SESSION_TOKEN_EXPIRED) {
            val id = if (userRowId != -1) deviceInfo.deviceId else deviceInfo.anonymousId
            token = appticsJwtManager.getBearerToken(id, forceRefresh = true) ?: return@withContext AppticsResponse.apiFailureResponse()
            // Only one retry is made, and its response is returned whatever its status.
            response =  networkRequest(appticsNetwork, token, deviceInfo, userInfo)
        }
        return@withContext response
    }
}
