/*
 * Declares the Retrofit endpoint that checks a session key, sending the key plus mobile and
 * installed-version query values and returning a deferred Call.
 */
package com.zoho.assistagent.remotesupport.model

import com.zoho.assist.network.model.ValidateResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AssistApi {

    @GET("api/public/json/meetings/checkSessionID")
    fun validateKey(
        @Query("key") sessionKey: String,
        @Query("mobile") isMobile: Boolean = true,
        @Query("installed-version") version: String = ""
    ): Call<ValidateResult>
}
