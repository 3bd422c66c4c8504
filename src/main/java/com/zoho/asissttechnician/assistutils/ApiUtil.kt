/*
 * Builds a Gson-backed Retrofit client once per ApiUtil instance and uses it to create
 * AssistValidation service proxies.
 */
package com.zoho.asissttechnician.assistutils

import com.zoho.asissttechnician.AssistValidation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiUtil {
    var retrofit: Retrofit? = null

    fun getRetrofitInstance(baseUrl: String): Retrofit? {
        // Only the first call's baseUrl is used; later calls return the cached client even when
        // given a different URL.
        if (retrofit == null) {
            retrofit =
                Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
        }
        return retrofit
    }

    fun getValidateService(baseUrl: String): AssistValidation? {
        return this.getRetrofitInstance(baseUrl)?.create(AssistValidation::class.java)
    }
}
