/*
 * Fetches an image with a GET request and hands the result to a callback instead of returning it.
 * The callback gets null for an empty URL or when any step throws.
 */
package com.calvodex.uem.framework.network

import android.graphics.Bitmap
import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.sharedmodule.convertByteArrayToImage
import io.ktor.util.reflect.typeInfo

object LoadImageFromNetwork {


    suspend fun loadImageFromUrl(
        imageURL: String,
        params: Map<String, String>?,
        headers: Map<String, String>?,
        onImageAvailable: (Bitmap?) -> Unit
    ) {

        if (imageURL.isEmpty())
            onImageAvailable(null)
        else
            try {
                // Null params or headers become empty maps, so the request builder always gets
                // non-null maps.
                val httpRequestBuilder = Utilities.composeHTTPRequestBuilder(imageURL, params ?: mapOf(), headers ?: mapOf())
                val response = APIService.sendGetReq(httpRequestBuilder)
                // The body is read as raw bytes; a null body makes this cast throw, which the
                // catch below handles.
                val byteArray: ByteArray =
                    response.call.bodyNullable(typeInfo<ByteArray>()) as ByteArray
                onImageAvailable(convertByteArrayToImage(byteArray))
            } catch (e: Exception) {
                // Errors are logged and not rethrown, so the caller sees only a null bitmap.
                LogMaster.error("LoadImageFromNetwork", e.toString())
                onImageAvailable(null)
            }
    }


}
