/*
 * Fetches a fresh bearer token on the IO dispatcher. fetchToken builds a JSON body from the app
 * version id and aaid. callFetchTokenApi turns that body into a JWT-encoded payload request and
 * sends it through AppticsNetwork. Any thrown error or null response becomes an API failure
 * response, so fetchToken yields the "token" field on success and null otherwise.
 */
package com.zoho.apptics.core.jwt

import android.content.Context
import com.zoho.apptics.core.featureFlags.FeatureFlags
import com.zoho.apptics.core.network.AppticsHttpService
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.getApId
import com.zoho.apptics.core.getAaId
import com.zoho.apptics.core.getAppVersionId
import com.zoho.apptics.core.getJwtEncodedPayloadString
import com.zoho.apptics.core.getMapId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FreshTokenGenerator(
    private val context: Context,
    private val featureFlag: FeatureFlags,
    private val appticsNetwork: AppticsNetwork
) {

    suspend fun fetchToken(): String? = withContext(Dispatchers.IO) {
        val requestBody = JSONObject()
        requestBody.put("appversionid", getAppVersionId(context))
        requestBody.put("aaid", getAaId(context))
        // The call never throws here, because callFetchTokenApi converts every failure into a
        // non-success response.
        val response = callFetchTokenApi(requestBody)
        if (response.isSuccess) {
            response.dataJson.optString("token")
        } else {
            null
        }
    }

    private suspend fun callFetchTokenApi(requestBody: JSONObject): AppticsResponse {
        return try {
            val appticsRequest = AppticsHttpService.getBearerToken(
                mapId = getMapId(context),
                apId = getApId(context),
                payload = getJwtEncodedPayloadString(context, requestBody.toString())
            )
            appticsNetwork.callWith(appticsRequest)
        } catch (e: Throwable) {
            null
        } ?: AppticsResponse.apiFailureResponse()
    }
}
