/*
 * Builds and caches Retrofit objects that turn the AssistApi interface into HTTP services, each
 * backed by an OkHttp client whose interceptor sets headers on every request. Callers go through
 * the shared INSTANCE and ask for a service. The matching private getter either reuses its cached
 * Retrofit or rebuilds it, and getClient picks the header interceptor. In client mode the OAuth
 * token from ApiUtil is added when one exists; otherwise only the SDK User-Agent is set.
 * setBaseDomain changes ApiUtil's base URL, which the default Retrofit reads only when it is
 * built.
 */
package com.zoho.assist.network.model

import android.util.Log
import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.asissttechnician.util.logDebug
import com.zoho.asissttechnician.util.logInfo
import com.zoho.assist.extensions.getUserAgentString
import com.zoho.assist.network.iam.IamUtils
import com.zoho.assist.network.remote.ApiUtil
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GenerateUrls {
    /**
     * Retrofit for ApiUtil's base URL. It is rebuilt on every client-mode request, so it holds
     * whichever mode built it last.
     */
    private lateinit var assistRetrofit: Retrofit
    /**
     * Built at most once per GenerateUrls object, with the non-client headers and no Gson
     * converter.
     */
    private lateinit var jproxyRetrofit: Retrofit
    /**
     * Retrofit for a URL passed in by callers. It is replaced when that URL differs from the
     * cached one or when client mode is asked for.
     */
    private lateinit var dcAssistRetrofit: Retrofit

    // This method is used to set base domain
    fun setBaseDomain(baseDomain: String) {
        this.logDebug("----->>>API BASE URL:$baseDomain")
        // This only affects Retrofit objects built afterwards. A cached assistRetrofit keeps its
        // old base URL until a client-mode call rebuilds it.
        ApiUtil.API_BASE_URL = baseDomain
    }

    /**
     * Builds a fresh OkHttpClient on each call. The shared logging interceptor is added last, so
     * it sees the request after the headers have been changed.
     */
    private fun getClient(isClient: Boolean = false): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        Log.i("HTTP", "isClient : $isClient")
        if (isClient)
            httpClient.addInterceptor {
                var request = it.request()
                request = request.newBuilder().apply {
                    // The token is read per request, not when the client is built, so a token set
                    // later is picked up by the same client. addHeader appends to any existing
                    // values rather than replacing them.
                    ApiUtil.getOauthToken()?.let {
                        addHeader("Authorization", it)
                        addHeader("User-agent", IamUtils.applicationContext.getUserAgentString("ZohoAssist"))
                    }?: kotlin.run{
                        // Without a token, the SDK User-Agent replaces any existing value and no
                        // Authorization header is sent.
                        header("User-Agent", getUserAgentString()).build()
                        Log.i("HTTP", "OAuthToken is null")
                    }
                }.build()
                it.proceed(request)
            }
        else
            httpClient.addInterceptor {
                var request = it.request()
                // header() replaces any User-Agent the caller already set.
                request = request.newBuilder().header("User-Agent", getUserAgentString()).build()
                it.proceed(request)
            }
        httpClient.addInterceptor(logging)
        return httpClient.build()
    }
    /**
     * Produces AssistTechSDK/<version> (Android <release>; <device>). When
     * AssistTechnician.context is null, the let yields null and the version part reads null.
     */
    private fun getUserAgentString() = "AssistTechSDK/" + AssistTechnician.context?.let { GeneralUtils.getAppVersionName(it).toString() } + " (Android " + GeneralUtils.androidVersion + "; " + GeneralUtils.deviceName + ")"

    private fun getAssistInstance(isClient: Boolean = false): Retrofit {
        // Each client-mode call gets a new client. A later non-client call reuses that client-mode
        // instance.
        if (!this::assistRetrofit.isInitialized || isClient)
            assistRetrofit = Retrofit.Builder()
                .client(getClient(isClient))
                .baseUrl(ApiUtil.getApiBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return assistRetrofit
    }

    private fun getJproxyRetrofit(): Retrofit {
        if (!this::jproxyRetrofit.isInitialized)
            jproxyRetrofit = Retrofit.Builder()
                .baseUrl(JPROXY_HOME)
                .client(getClient())
                .build()
        return jproxyRetrofit
    }

    private fun getDCAssistRetrofit(dcUrl: String, isClient: Boolean): Retrofit {
        this.logInfo("RS:==>>>getDCAssistRetrofit::--->>$dcUrl : ${getClient()}")
        if (this::dcAssistRetrofit.isInitialized) {
            // If the cached instance is for one URL, a call with a different dcUrl, or with
            // isClient true, rebuilds it. The same URL with isClient false reuses the cache,
            // whichever mode built it.
            if (dcAssistRetrofit.baseUrl().toString() != dcUrl || isClient) {
                dcAssistRetrofit =  Retrofit.Builder()
                    .baseUrl(dcUrl)
                    .client(getClient(isClient))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
        } else
            dcAssistRetrofit =  Retrofit.Builder()
                .baseUrl(dcUrl)
                .client(getClient(isClient))
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        return dcAssistRetrofit
    }

    /**
     * Creates an AssistApi proxy from the cached or rebuilt Retrofit. isClient selects the
     * token-aware headers.
     */
    fun getAssistApiService(isClient: Boolean = false): AssistApi {
        return getAssistInstance(isClient).create(AssistApi::class.java)
    }

    /**
     * Same as above but against dcUrl, which must be a URL that Retrofit accepts as a base.
     */
    fun getDCAssistApiService(dcUrl: String, isClient: Boolean): AssistApi{
        return getDCAssistRetrofit(dcUrl, isClient).create(AssistApi::class.java)
    }

    companion object {
        private const val JPROXY_HOME = "https://jproxy.remotevendor.example"
        internal val ASSIST_LIVE_HOME = "com"
        internal val EU_ASSIST_LIVE_HOME = "eu"
        internal val IN_ASSIST_LIVE_HOME = "in"
        internal val AU_ASSIST_LIVE_HOME = "au"
        internal val CN_ASSIST_LIVE_HOME = "cn"
        internal val JP_ASSIST_LIVE_HOME = "jp"
        internal val CA_ASSIST_LIVE_HOME = "ca"
        internal val UK_ASSIST_LIVE_HOME = "uk"

        @JvmStatic
        val INSTANCE: GenerateUrls
            get() {
                // On first access the null assertion throws, and the catch stores a new
                // GenerateUrls. Later accesses return that same object.
                try {
                    return generateUrls!!
                } catch (e: Exception) {
                    generateUrls = GenerateUrls()
                    return generateUrls!!
                }
            }

        /**
         * Backing store for INSTANCE; null until first access.
         */
        private var generateUrls: GenerateUrls? = null
        internal val ASSIST_LOCAL_HOME = "com"
        /**
         * Shared by every client built here; its level is left at the library default.
         */
        private val logging = HttpLoggingInterceptor()
    }
}
