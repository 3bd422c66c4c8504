/*
 * Builds and caches Retrofit clients for AssistApi and maps data-centre codes to base URLs. Every
 * client is built with getClient, whose OkHttp stack sets a User-Agent on each request before the
 * logging interceptor runs. getAssistApiService uses one client tied to Constants.api_endpoint and
 * built on first use. getDCAssistApiService keeps one client for the last data-centre URL asked
 * for and replaces it when a different URL is requested. The companion holds the region codes, the
 * base-URL mapping and two separately created shared instances, each with its own cached clients.
 */
package com.zoho.assistagent.remotesupport.model

import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.assist.ui.streaming.Constants
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class GenerateUrls {

    companion object{
        private val logging = HttpLoggingInterceptor()
        private var ASSIST_LIVE_HOME = "com"
        private var EU_ASSIST_LIVE_HOME = "eu"
        private var IN_ASSIST_LIVE_HOME = "in"
        private var AU_ASSIST_LIVE_HOME = "au"
        private var CN_ASSIST_LIVE_HOME = "cn"
        private var ASSIST_LOCAL_HOME = "com"
        /**
         * Read on every getBaseUrl call, so reassigning it changes the URLs built after that.
         */
        var DOMAIN = "remote.example"
        /**
         * Evaluated once when the companion is initialised, so later changes to DOMAIN do not
         * update it.
         */
        var API_BASE_URL = "https://$DOMAIN.$ASSIST_LIVE_HOME"
        private const val JPROXY_HOME = "https://proxy.example"

        fun getEU_ASSIST_LIVE_HOME(): String {
            return EU_ASSIST_LIVE_HOME
        }
        fun getIN_ASSIST_LIVE_HOME(): String {
            return IN_ASSIST_LIVE_HOME
        }
        fun getAU_ASSIST_LIVE_HOME(): String {
            return AU_ASSIST_LIVE_HOME
        }
        fun getCN_ASSIST_LIVE_HOME(): String {
            return CN_ASSIST_LIVE_HOME
        }
        fun getASSIST_LIVE_HOME(): String {
            return ASSIST_LIVE_HOME
        }

        fun getASSIST_LOCAL_HOME(): String {
            return ASSIST_LOCAL_HOME
        }

        // Maps a data-centre code to its base URL; unknown codes fall back to the default one.
        internal fun getBaseUrl(domain: String): String {
            val url = if (domain == ASSIST_LIVE_HOME){
                "https://$DOMAIN.$ASSIST_LIVE_HOME"
            }else if (domain == EU_ASSIST_LIVE_HOME){
                "https://$DOMAIN.$EU_ASSIST_LIVE_HOME"
            }else if (domain == IN_ASSIST_LIVE_HOME){
                "https://$DOMAIN.$IN_ASSIST_LIVE_HOME"
            }else if (domain == AU_ASSIST_LIVE_HOME){
                "https://$DOMAIN.com.$AU_ASSIST_LIVE_HOME"
            }else if (domain == CN_ASSIST_LIVE_HOME){
                "https://$DOMAIN.com.$CN_ASSIST_LIVE_HOME"
            }else if (domain == ASSIST_LOCAL_HOME){
                "https://$DOMAIN.$ASSIST_LOCAL_HOME"
            }else {
                "https://$DOMAIN.$ASSIST_LIVE_HOME"
            }
            return url
        }

        private var instance: GenerateUrls? = null
        private var generateUrls: GenerateUrls? = null

        // Creates the shared instance on first access.
        @JvmStatic
        val INSTANCE: GenerateUrls
            get() {
                return try{
                    // While generateUrls is null, casting it to the non-null type throws, and the
                    // catch below creates and stores the object; later calls return the stored
                    // one.
                    generateUrls as GenerateUrls
                }catch (e:Exception){
                    generateUrls = GenerateUrls()
                    generateUrls as GenerateUrls
                }
            }

        /**
         * Uses its own field, not the one behind INSTANCE, so this method and INSTANCE return two
         * different objects, each with its own cached Retrofit clients.
         */
        fun getInstance(): GenerateUrls? {
            if (instance == null) {
                instance = GenerateUrls()
            }
            return instance
        }
    }

    private fun getClient(): OkHttpClient{
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(object : Interceptor{
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original: Request = chain.request()
                val requestBuilder = original.newBuilder()
                    .header("User-Agent", getUserAgentString())
                requestBuilder.build()
                return chain.proceed(requestBuilder.build())
            }
        })
        // Added after the User-Agent interceptor, so logged requests already carry that header;
        // its level is never set here, so it keeps the library default.
        httpClient.addInterceptor(logging)
        return  httpClient.build()
    }

    private fun getUserAgentString(): String {
        // When AssistTechnician.context is null, the let yields null and the text reads
        // AssistTechSDK/null followed by the Android version and device name.
        return "AssistTechSDK/${AssistTechnician.context?.let { GeneralUtils.getAppVersionName(it) }} (Android ${GeneralUtils.getAndroidVersion()}; ${GeneralUtils.getDeviceName()})"

    }

    private fun getAssistInstance(): Retrofit {
        println("getAss")
        // Built once per object, so a later change to Constants.api_endpoint does not affect a
        // client that already exists.
        if(!this::assistRetrofit.isInitialized) {
            assistRetrofit =
                Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(Constants.api_endpoint)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
        return assistRetrofit
    }

    fun getAssistApiService() : AssistApi {
        // Each call creates a new proxy, but all proxies share the one cached Retrofit and its
        // OkHttp client.
        return getAssistInstance().create(AssistApi::class.java)
    }

    private lateinit var assistRetrofit: Retrofit

    private fun getJproxyRetrofit(): Retrofit {
        if (!this::jproxyRetrofit.isInitialized) {
            jproxyRetrofit = Retrofit.Builder().baseUrl(JPROXY_HOME).client(getClient()).build()
        }
        return jproxyRetrofit
    }

    private lateinit var jproxyRetrofit: Retrofit

    // Rebuilds the client when the requested data-centre URL differs from the cached one.
    private fun getDCAssistRetrofit(dcUrl: String): Retrofit {
        if (this::dcAssistRetrofit.isInitialized) {
            // Compares against Retrofit's parsed form of the base URL, which OkHttp normalises,
            // for example by adding a trailing slash to a host-only URL.
            if (dcAssistRetrofit.baseUrl().toString() != dcUrl) {
                dcAssistRetrofit =
                    Retrofit.Builder().baseUrl(dcUrl).client(getClient())
                        .addConverterFactory(
                            GsonConverterFactory.create()
                        ).build()
            }
        } else {
            dcAssistRetrofit = Retrofit.Builder().baseUrl(dcUrl).client(getClient())
                .addConverterFactory(
                    GsonConverterFactory.create()
                ).build()
        }

        return dcAssistRetrofit
    }

    private lateinit var dcAssistRetrofit: Retrofit

    /**
     * Alternating between two data-centre URLs rebuilds the Retrofit and a new OkHttpClient on
     * every switch.
     */
    fun getDCAssistApiService(dcUrl: String): AssistApi {
        return getDCAssistRetrofit(dcUrl).create(AssistApi::class.java)
    }
}
