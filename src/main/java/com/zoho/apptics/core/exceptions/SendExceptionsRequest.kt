/*
 * Sends a batch of exception stats for one device and user row pair and returns the server's
 * response. The withTimeOut flag picks one of two auth paths on appticsAuthProtocol. One path uses
 * pre-fetched values, and its network call passes true as the first argument of callWith. The
 * other path is the plain authenticated network request. Both branches build the same
 * sendExceptions request, with a Bearer token, the app's package name and a payload built from the
 * stats array and device info.
 */
package com.zoho.apptics.core.exceptions

import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.network.AppticsHttpService
import com.zoho.apptics.core.network.AppticsResponse
import org.json.JSONArray

private suspend fun ExceptionManagerImpl.sendExceptionsRequest(
    withTimeOut: Boolean,
    deviceRowId: Int,
    userRowId: Int,
    type: ExceptionManagerImpl.ExceptionType,
    statsArray: JSONArray,
): AppticsResponse {
    return if (withTimeOut) {
        DebugLogger.debug(
            "AppticsCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method."
        )
        appticsAuthProtocol.makeRequestWithAuthUsingPreFetchedValues(
            deviceRowId,
            userRowId
        ) { appticsNetwork, token, deviceInfo, userInfo ->
            val authToken = "Bearer $token"
            // Identity fields follow userInfo. With no user, only the anonymous id is sent. With a
            // user, the device id, user id and org id are sent, and a blank org id becomes null.
            appticsNetwork.callWith(
                true,
                AppticsHttpService.sendExceptions(
                    type.value,
                    authToken,
                    deviceInfo.appticsMapId,
                    deviceInfo.appticsApid,
                    packageName = context.packageName,
                    deviceId = if (userInfo == null) null else deviceInfo.deviceId,
                    anonymousId = if (userInfo == null) deviceInfo.anonymousId else null,
                    orgId = userInfo?.appticsOrgId?.ifBlank { null },
                    userId = userInfo?.appticsUserId,
                    payload = buildExceptionPayloadString(statsArray, deviceInfo)
                )
            )
        }
    } else {
        DebugLogger.debug("AppticsCrashTracker - Called \"makeNetworkRequestWithAuth\" method.")
        appticsAuthProtocol.makeNetworkRequestWithAuth(
            deviceRowId,
            userRowId
        ) { appticsNetwork, token, deviceInfo, userInfo ->
            val authToken = "Bearer $token"
            // This builds the same request as the other branch, but callWith gets only the
            // request, so its other parameters keep their defaults.
            appticsNetwork.callWith(
                request = AppticsHttpService.sendExceptions(
                    type.value,
                    authToken,
                    deviceInfo.appticsMapId,
                    deviceInfo.appticsApid,
                    packageName = context.packageName,
                    deviceId = if (userInfo == null) null else deviceInfo.deviceId,
                    anonymousId = if (userInfo == null) deviceInfo.anonymousId else null,
                    orgId = userInfo?.appticsOrgId?.ifBlank { null },
                    userId = userInfo?.appticsUserId,
                    payload = buildExceptionPayloadString(statsArray, deviceInfo)
                )
            )
        }
    }
}
