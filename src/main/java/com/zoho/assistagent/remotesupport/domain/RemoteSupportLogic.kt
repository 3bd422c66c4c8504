/*
 * Validates a remote support session key against the service and reports the outcome through a
 * CheckKeyListener. checkForKey first checks connectivity, then routes by key length: a
 * 9-character key goes to the default API service, and a 10-character key goes straight to a
 * regional data centre chosen by its fourth character. checkWithGivenDCServer sends the regional
 * request. On error code 4004 or 4005 for a 9-character key, it moves on to the next region in the
 * order EU, IN, AU, CN, and a seeOther host in the reply restarts the check against that host.
 * Every network call is an asynchronous Retrofit enqueue, so the caller learns the result only
 * through listener callbacks, and the listener may be null.
 */
package com.zoho.assistagent.remotesupport.domain

import android.content.Context
import android.util.Log

import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.assist.network.model.Error
import com.zoho.assist.network.model.ValidateResult
import com.zoho.assistagent.remotesupport.model.GenerateUrls

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no fields of its own; each call carries its context, key and listener through the chain of
 * callbacks.
 */
object RemoteSupportLogic {

    /**
     * Returns as soon as the request is enqueued, and results arrive later on the listener. With
     * no network only onNoNetwork is called, not onApiCallStart. The version string is sent only
     * on the default-service request; the regional calls omit it.
     */
    fun checkForKey(context: Context, sessionKey: String?,
                    version: String = "0.0",
                    listener: CheckKeyListener?): Unit? {


        return if (GeneralUtils.isNetAvailable(context)) {
            // Fires once per check, before any branch, including the branches that fail at once
            // for a bad length or an unknown region digit.
            listener?.onApiCallStart()
            when {
                // A 9-character key has no region marker, so the default service is tried first,
                // e.g. "123456789" takes this branch.
                sessionKey != null && sessionKey.length == 9 ->
                    GenerateUrls.INSTANCE.assistApiService.validateKey(sessionKey, true, version).enqueue(object : Callback<ValidateResult> {
                        override fun onResponse(
                            call: Call<ValidateResult?>,
                            response: Response<ValidateResult?>
                        ) {
                            Log.d(
                                "ValidateKeyRequest",
                                call.request().url.toString()
                            )
                            Log.d(
                                "ValidateKeyResponse",
                                response.body().toString()
                            )
                            // Retrofit gives a null body for a non-2xx status. That case, and a
                            // body without a response field, ends in onUnknownError.
                            if (response.body()?.response != null) {
                                if (response.body()?.response?.error != null) {
                                    val error =
                                        response.body()?.response?.error
                                    // Codes 4004 and 4005 from the default service start the
                                    // regional chain at EU; any other error code goes to the
                                    // caller unchanged.
                                    if ("4004" == error?.code || "4005" == error?.code) {
                                        checkWithGivenDCServer(
                                            context,
                                            sessionKey,
                                            GenerateUrls.getBaseUrl(GenerateUrls.EU_ASSIST_LIVE_HOME),
                                            listener,
                                            "EU"
                                        )
                                    } else {
                                        listener?.handleApiError(error)
                                    }
                                } else {
                                    // Group, authKey and authType may each be null when the
                                    // meeting data is absent, and onSuccess is still called with
                                    // them. The try also catches exceptions thrown from inside the
                                    // listener's onSuccess.
                                    try {
                                        val group =
                                            response.body()?.response?.result?.meeting?.group
                                        val authKey =
                                            response.body()?.response?.result?.meeting?.authKey
                                        val authType =
                                            response.body()?.response?.result?.meeting?.authType
                                        listener?.onSuccess(
                                            sessionKey, group, authKey, authType, response.body()
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Log.e("Crash", e.message)
                                    }
                                }
                            } else {
                                listener?.onUnknownError()
                            }
                        }

                        override fun onFailure(
                            call: Call<ValidateResult?>,
                            t: Throwable
                        ) {
                            // An exception thrown by the listener's handler is caught here, so it
                            // does not leave Retrofit's failure callback.
                            try {
                                listener?.handleNetworkError(t)
                            } catch (exception: Exception) {
                            }
                        }
                    })

                // Index 3 selects the region. For "ABC2DEFGHI" it is '2', so the key goes to the
                // IN data centre. Any other character reports a freshly built Error(). No
                // default-service request is made for 10-character keys.
                sessionKey != null && sessionKey.length == 10 -> when (sessionKey[3]) {
                    '1' -> checkWithGivenDCServer(
                        context,
                        sessionKey,
                        GenerateUrls.getBaseUrl(GenerateUrls.EU_ASSIST_LIVE_HOME),
                        listener,
                        "EU"
                    )

                    '2' -> checkWithGivenDCServer(
                        context,
                        sessionKey,
                        GenerateUrls.getBaseUrl(GenerateUrls.IN_ASSIST_LIVE_HOME),
                        listener,
                        "IN"
                    )

                    '3' -> checkWithGivenDCServer(
                        context,
                        sessionKey,
                        GenerateUrls.getBaseUrl(GenerateUrls.AU_ASSIST_LIVE_HOME),
                        listener,
                        "AU"
                    )

                    '4' -> checkWithGivenDCServer(
                        context,
                        sessionKey,
                        GenerateUrls.getBaseUrl(GenerateUrls.CN_ASSIST_LIVE_HOME),
                        listener,
                        "CN"
                    )

                    else -> listener?.handleApiError(Error())
                }

                else -> {
                    // Null keys and keys of any length other than 9 or 10 end here, after
                    // onApiCallStart has already fired.
                    Log.d("KeyLength", "Something wrong in key")
                    listener?.onUnknownError()
                }
            }
        } else {
            listener?.onNoNetwork()
        }
    }

    /**
     * Validates the key on the data centre at dcServer. server is only a label for choosing the
     * next region when the key is rejected. Nothing happens when sessionKey is null. Each retry is
     * a new recursive call, so a 9-character key can cause up to four regional requests after the
     * default one, plus any seeOther redirects.
     */
    private fun checkWithGivenDCServer(
        context: Context,
        sessionKey: String?,
        dcServer: String,
        listener: CheckKeyListener?,
        server: String
    ) {
        sessionKey?.let {
            GenerateUrls.INSTANCE.getDCAssistApiService(dcServer)
            .validateKey(it, true).enqueue(object :
            Callback<ValidateResult?> {
            override fun onResponse(
                call: Call<ValidateResult?>,
                response: Response<ValidateResult?>
            ) {
                // Logged for every regional attempt, so a chained lookup produces one
                // request/response pair per data centre tried.
                Log.d(
                    "ValidateKeyDCRequest",
                    call.request().url.toString()
                )
                Log.e(
                    "ValidateKeyDCResponse",
                    response.body().toString()
                )
                if (response.body()?.response != null) {
                    // A non-null seeOther takes precedence over any error in the same response,
                    // and the check moves to the host it names.
                    if (response.body()?.response?.result?.meeting?.seeOther == null) {
                        if (response.body()?.response?.error != null) {
                            val error =
                                response.body()?.response?.error
                            // Same codes as in checkForKey, but here they may advance the chain
                            // rather than start it.
                            if ("4004" == error?.code || "4005" == error?.code) {
                                // Only 9-character keys walk the regional chain. A 10-character
                                // key was already sent to the region its digit names, so a
                                // rejection there is final.
                                if (sessionKey.length == 9) {
                                    // Key unknown on this data centre: try the next one in turn
                                    when (server) {
                                        "EU" -> {
                                            checkWithGivenDCServer(
                                                context,
                                                sessionKey,
                                                GenerateUrls.getBaseUrl(GenerateUrls.IN_ASSIST_LIVE_HOME),
                                                listener,
                                                "IN"
                                            )
                                        }

                                        "IN" -> {
                                            checkWithGivenDCServer(
                                                context,
                                                sessionKey,
                                                GenerateUrls.getBaseUrl(GenerateUrls.AU_ASSIST_LIVE_HOME),
                                                listener,
                                                "AU"
                                            )
                                        }

                                        "AU" -> {
                                            checkWithGivenDCServer(
                                                context,
                                                sessionKey,
                                                GenerateUrls.getBaseUrl(GenerateUrls.CN_ASSIST_LIVE_HOME),
                                                listener,
                                                "CN"
                                            )
                                        }

                                        "CN" -> listener?.handleApiError(error)

                                        else -> listener?.handleApiError(error)
                                    }
                                } else {
                                    listener?.handleApiError(error)
                                }
                            } else {
                                listener?.handleApiError(error)
                            }
                        } else {
                            try {
                                val group =
                                    response.body()?.response?.result?.meeting?.group
                                val authKey =
                                    response.body()?.response?.result?.meeting?.authKey
                                val authType =
                                    response.body()?.response?.result?.meeting?.authType
                                if (sessionKey != null) {
                                    listener?.onSuccess(
                                        sessionKey, group, authKey, authType, response.body()
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.e("Crash", e.message)
                            }
                        }
                    } else {
                        val seeOtherDC =
                            if (response.body()?.response?.result?.meeting?.seeOther != null)
                                "https://" + response.body()?.response?.result?.meeting?.seeOther
                            else GenerateUrls.getBaseUrl(
                                GenerateUrls.EU_ASSIST_LIVE_HOME
                            )
                        // The reply may carry a replacement key; if it does not, the key just sent
                        // is reused.
                        val SessionKey: String = response.body()?.response?.result?.meeting?.key
                            ?: sessionKey
                        // The URL is also passed as the server label, so it matches none of the
                        // region names, and a 4004 or 4005 from that host is reported through
                        // handleApiError rather than chained.
                        checkWithGivenDCServer(
                            context,
                            SessionKey,
                            seeOtherDC,
                            listener,
                            seeOtherDC
                        )
                    }
                } else {
                    // As on the default path, a missing body or response field ends the chain with
                    // onUnknownError.
                    listener?.onUnknownError()
                }
            }

            override fun onFailure(
                call: Call<ValidateResult?>,
                throwable: Throwable
            ) {
                try {
                    listener?.handleNetworkError(throwable)
                } catch (exception: Exception) {
                }
            }
        })
        }
    }

    /**
     * onApiCallStart comes before any request. Each later path then ends in handleApiError,
     * handleNetworkError, onUnknownError or onSuccess, while onNoNetwork stands in for all of them
     * when offline.
     */
    interface CheckKeyListener {
        fun onApiCallStart()

        fun onApiCallStop()

        /**
         * error is either the server's error object or, for an unrecognised region digit, a
         * freshly constructed Error().
         */
        fun handleApiError(error: Error?)

        /**
         * Called from Retrofit's onFailure with the failure's throwable, for both the default and
         * regional requests.
         */
        fun handleNetworkError(throwable: Throwable?)

        fun onNoNetwork()

        fun onUnknownError()

        /**
         * sessionKey is the key that passed validation. After a seeOther redirect, this can be the
         * replacement key from the reply rather than the key first given to checkForKey.
         */
        fun onSuccess(
            sessionKey: String?,
            sessionGroup: String?,
            authKey: String?,
            authType: String?,
            result: ValidateResult?
        )

    }

    interface FeedbackListener {

        fun onFeedbackSentSuccess()
    }
}
