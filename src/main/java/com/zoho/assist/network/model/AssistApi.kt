/*
 * Retrofit definition of the session_config POST; all inputs go as URL query parameters, and
 * Retrofit leaves out the optional ones when they are null.
 */
package com.zoho.assist.network.model

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface AssistApi {
    @POST("api/v2/session_config")
    fun sessionConfig(
        @Query("session_token") sessionToken:String ?= null,
        @Query("session_key") sessionKey:String?=null,

        @Query(
            "src",
        ) src: String,
        @Query("client_name") clientName:String?=null
    ): Call<SessionConfigResponse>
}
