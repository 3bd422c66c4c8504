/*
 * Runs the session-configuration check against a remote support API and reports each outcome
 * through listener callbacks. checkForKey checks connectivity, then needs a non-null src and base
 * URL before it builds a service from GenerateUrls and enqueues the sessionConfig call. The
 * Retrofit callback decodes either the success body or the error body into SessionConfigResponse
 * and passes errors and results to the SessionConfigListener.
 */
package com.zoho.assist.network.domain

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.assist.network.model.ConfigError
import com.zoho.assist.network.model.GenerateUrls
import com.zoho.assist.network.model.SessionConfigResponse
import com.zoho.assist.network.remote.ApiUtil
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RemoteSupportLogic {

    /**
     * Callbacks that follow one checkForKey run; each call is skipped when the listener passed in
     * is null.
     */
    interface SessionConfigListener {
        fun onCheckSessionApiStart()
        fun onCheckSessionApiCallStop()
        fun handleCheckSessionApiError(error: ConfigError)
        fun onNoNetwork()
        fun handleCheckSessionApiNetworkError(throwable: Throwable)
        fun onCheckSessionApiUnknownError()

        @Throws(IOException::class)
        fun onCheckSessionApiSuccess(sessionConfig: SessionConfigResponse)

        fun handleCheckSessionApiError(error: Error, msg: String = "")
        fun onCheckSessionApiSuccess(sessionKey: String, sessionGroup: String, authKey: String, authType: String, result: Any?)

    }

    interface FeedbackListener {
        fun onFeedbackSentSuccess()
    }

    /**
     * The returned Unit or null depends on the branch taken and on listener nullness; results
     * reach callers only through callbacks or the toast.
     */
    fun checkForKey(
        context: Context,
        sessionKey: String?,
        sessionToken: String? = null,
        clientName: String? = null,
        src: String?,
        version: String = "0.0",
        baseUrl: String?,
        isAuth: Boolean = false,
        listener: SessionConfigListener?
    ): Unit? {
        // Without a network nothing is logged or sent; the listener only gets onNoNetwork.
        return if (GeneralUtils.isNetAvailable(context)) {
            listener?.onCheckSessionApiStart()
            // A null src skips the request and the listener entirely and only shows a short toast.
            src?.let {
                Log.i("API", "RS: checkSession")
                // A null baseUrl ends in onCheckSessionApiUnknownError, after
                // onCheckSessionApiStart has already fired.
                baseUrl?.let {
                    Log.i("API", "RS: checkSession IDC: ${baseUrl}")
                    Log.i("API", "RS: checkSession ApiUtil.TARGET_DC  : " + ApiUtil.TARGET_DC + " ")
                    val urls = GenerateUrls.INSTANCE

                    // enqueue returns at once; the callbacks below run later, so
                    // onCheckSessionApiStart always comes before them.
                    urls.getDCAssistApiService(baseUrl, isAuth).sessionConfig(
                        sessionToken, sessionKey, src, clientName
                    ).enqueue(object : Callback<SessionConfigResponse> {
                        override fun onResponse(
                            call: Call<SessionConfigResponse>, response: Response<SessionConfigResponse>
                        ) {
                            Log.i("API", "RS: checkSession API onResponse: response")
                            // Every HTTP response, successful or not, ends the call for the
                            // listener before its body is examined.
                            listener?.onCheckSessionApiCallStop()
                            if (response.isSuccessful) {
                                // A 2xx response with an empty body fires no further callback.
                                // When the body carries an error, handleCheckSessionApiError fires
                                // first and onCheckSessionApiSuccess still follows with the same
                                // object.
                                response.body()?.let { sessionConfigResponse ->
                                    sessionConfigResponse.error?.let { error ->
                                        listener?.handleCheckSessionApiError(error)
                                    }
                                    listener?.onCheckSessionApiSuccess(sessionConfigResponse)
                                    if (sessionConfigResponse.representation != null) {

                                        Log.i("API", "Success Response  : " + response.body())
                                    }

                                }
                            } else {
                                // A non-2xx response is read as SessionConfigResponse JSON from
                                // its error body; only its error field is passed on.
                                try {
                                    Log.i("API", "Error")
                                    val errorResponse: ResponseBody? = response.errorBody()
                                    val gson = GsonBuilder().create()
                                    // With no error body the JSON string is null, Gson returns
                                    // null and no callback fires; malformed JSON throws
                                    // JsonParseException, which is caught below and only logged.
                                    val sessionConfigResponse = gson.fromJson(
                                        errorResponse?.string(), SessionConfigResponse::class.java
                                    )
                                    Log.i("API", "Error Response ")

                                    sessionConfigResponse?.error?.let { error ->

                                        Log.i("API", "Error Response  : " + error.code + " : " + error.message)
                                        listener?.handleCheckSessionApiError(error)

                                    }
                                } catch (e: AssertionError) {

                                } catch (e: JsonParseException) {
                                    Log.i("API", "Error Response unreadable: " + e.message)
                                }

                            }


                        }

                        // Transport failures such as timeouts or lost connections arrive here; an
                        // exception thrown by the listener is caught and logged so it does not
                        // escape the callback.
                        override fun onFailure(call: Call<SessionConfigResponse>, t: Throwable) {
                            try {
                                listener?.handleCheckSessionApiNetworkError(t)
                                Log.i("API", "Error onFailure: " + t.message)

                            } catch (e: Exception) {
                                Log.i("API", "Error :Ex: " + e.message)


                            }
                        }
                    })
                } ?: run {
                    Log.i("API", "RS: checkSession API onResponse: response")
                    listener?.onCheckSessionApiUnknownError()
                }
            } ?: Toast.makeText(context, "SRC not assigned, Pleas check it Once", Toast.LENGTH_SHORT).show()

        } else {
            listener?.onNoNetwork()
        }
    }

}
