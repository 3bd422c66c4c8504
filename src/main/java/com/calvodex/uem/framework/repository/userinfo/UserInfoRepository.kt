/*
 * Fetches the user image and delivers it as a bitmap. fetchUserImage builds the endpoint from the
 * stored server URL, the API version and the user-image API model's path. It then merges the
 * model's headers with auth headers from the app data provider through mergeAppData and hands the
 * request to the network image loader. A missing server URL or missing app data is reported
 * through the optional error callback, and no request is made.
 */
package com.calvodex.uem.framework.repository.userinfo

import android.graphics.Bitmap

import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.Enums
import com.calvodex.uem.framework.network.LoadImageFromNetwork
import com.calvodex.uem.framework.network.apimodels.CommonAPIModels
import com.calvodex.uem.framework.network.authentication.AppDataRetriever

/**
 * Repository layer to interact with UserInfo objects
 */
object UserInfoRepository {

    /**
     * Fetches user image from user info API and loads to bitmap
     */
    suspend fun  fetchUserImage(
        onImageAvailable: ((Bitmap?) -> Unit)?,
        errorInfoIfAny: ((String) -> Unit)? = null) {
        val userImageApiModel = CommonAPIModels.getUserImageApiModel()
        ServerDataHandler.serverUrl?.let {
            val endpoint = CommonAPIModels.APIVersionModel.appendDCAPIVersionWithServerURL(it) + userImageApiModel.endpoint
            val headers = mergeAppData(userImageApiModel.headers ?: emptyMap())
            // A null map means the app data provider returned nothing, so the fetch ends here with
            // an error message and no network call.
            if(headers == null) {
                errorInfoIfAny?.invoke(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_AUTH_KEY.message)
                return
            }
            // A null onImageAvailable is replaced by a no-op lambda so the loader always gets a
            // callback; the second map argument is always empty.
            LoadImageFromNetwork.loadImageFromUrl(endpoint, mapOf(), headers, onImageAvailable ?: {})
        } ?: run {
            errorInfoIfAny?.invoke(Enums.Error.APPDATA_PROVIDER_NOT_IMPLEMENTED_SERVER_INFO.message)
        }
    }

    private suspend fun mergeAppData(headers: Map<String, String>): Map<String, String>? {
        AppDataRetriever.getAppData()?.let {
            val authData = it.getHeadersWithAuthData()
            // With map addition the right side wins on duplicate keys, so a header named in the
            // API model overrides an auth header of the same name.
            return authData + headers
        }
        return null
    }
}
