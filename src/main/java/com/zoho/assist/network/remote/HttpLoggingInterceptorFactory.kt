/*
 * Each call builds a new OkHttp logging interceptor set to BODY level, which logs the headers and
 * bodies of requests and responses.
 */
package com.zoho.assist.network.remote

import okhttp3.logging.HttpLoggingInterceptor

object HttpLoggingInterceptorFactory : () -> HttpLoggingInterceptor {
    override fun invoke(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }
}
