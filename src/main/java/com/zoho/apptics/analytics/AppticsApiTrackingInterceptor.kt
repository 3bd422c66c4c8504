/*
 * Times Retrofit calls whose interface method is annotated with TrackAPIWith: it starts the API
 * tracker with the annotation's id and the HTTP method, proceeds, then stops it with the response
 * status. Other requests pass straight through.
 */
package com.zoho.apptics.analytics

import com.zoho.apptics.analytics.internal.di.ZAnalyticsGraph
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class AppticsApiTrackingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        val req = chain.request()
        req.tag()
        // A request without a Retrofit Invocation tag gives a null method and is never tracked.
        val invocation = req.tag(Invocation::class.java)
        val method = invocation?.method()
        val trackApiAnnotation =
            method?.getAnnotation(TrackAPIWith::class.java)

        if(trackApiAnnotation != null){
            val startTime = ZAnalyticsGraph.apiTracker.startApi(trackApiAnnotation.apiId, req.method)
            response = chain.proceed(req)
            ZAnalyticsGraph.apiTracker.stopApi(startTime, response.code)
        }else{
            response =  chain.proceed(req)
        }
        return response
    }
}
