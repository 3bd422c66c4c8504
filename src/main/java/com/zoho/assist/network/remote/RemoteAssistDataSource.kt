/*
 * Turns the AssistDataSource calls into HTTP requests. Each override hands getResponse a tag
 * string, a lambda that builds a Retrofit service and issues one AssistApi call, and a predicate
 * on the result, then returns what getResponse produces. Services come from getAssistApiService,
 * getGatewayApiService or getContactUsApiService, which differ only in base URL. All three go
 * through getRetrofitBuilder and so share one OkHttp interceptor chain: it adds auth and
 * user-agent headers, swaps empty successful bodies for a small JSON placeholder, and logs. The
 * only mutable state is TRANSFORMED_URL, filled from ApiUtil on the first Assist request and
 * reused after that.
 */
package com.zoho.assist.network.remote

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.zoho.asissttechnician.AssistTechnician
import com.zoho.asissttechnician.assistutils.GeneralUtils
import com.zoho.assist.extensions.getUserAgentString
import com.zoho.assist.model.remotesupport.RemoteAccessModel
import com.zoho.assist.model.remotesupport.RemoteSupportModel
import com.zoho.assist.model.remotesupport.StartScheduledSessionModel
import com.zoho.assist.model.sessionhistory.DeleteScheduleSessionResponse
import com.zoho.assist.model.sessionhistory.DeleteSessionResponse
import com.zoho.assist.model.sessionhistory.EndSessionResponse
import com.zoho.assist.model.sessionhistory.FavouritesList
import com.zoho.assist.model.sessionhistory.HistoryList
import com.zoho.assist.model.sessionhistory.RemovedFavourite
import com.zoho.assist.model.sessionhistory.ScheduleSession
import com.zoho.assist.model.sessionhistory.ScheduleSessionStringResponse
import com.zoho.assist.model.sessionhistory.SessionDetails
import com.zoho.assist.model.sessionhistory.SessionHistoryCountResponse
import com.zoho.assist.model.sessionhistory.SessionList
import com.zoho.assist.model.settings.ContactUs
import com.zoho.assist.model.unattendedcomputers.DeploymentLink
import com.zoho.assist.model.unattendedcomputers.DummyResponse
import com.zoho.assist.model.unattendedcomputers.FavouriteAction
import com.zoho.assist.model.unattendedcomputers.PowerOn
import com.zoho.assist.model.unattendedcomputers.UnattendedComputers
import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive
import com.zoho.assist.model.unattendedcomputers.UnattendedGroups
import com.zoho.assist.model.users.UserDetails
import com.zoho.assist.network.AssistDataSource
import com.zoho.assist.network.iam.IamUtils
import com.zoho.assist.network.model.SessionInfoResponse
import com.zoho.base.BaseDataSource
import com.zoho.base.ResponseState
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from getInstance. getResponse is called
 * unqualified and comes from one of the two supertypes.
 */
class RemoteAssistDataSource private constructor() : BaseDataSource, AssistDataSource {

    /**
     * Base URL for the main Assist service. It stays null until the first getAssistApi call copies
     * ApiUtil.getApiBaseURL() into it. Because it is a public var, a caller can reset it to null
     * so the next request reads ApiUtil again.
     */
    var TRANSFORMED_URL:String? = null

    /**
     * Base URL for the contact-us form only, returned by getContactUsUrl. It is independent of
     * TRANSFORMED_URL, so form submissions never follow the Assist base URL.
     */
    val CREATOR_ZOHOPUBLIC = "https://creator.zohopublic.com"

    /**
     * Every override below has this shape. The service is built inside the lambda, so a fresh
     * Retrofit and AssistApi are created each time getResponse runs it. The predicate accepts any
     * non-null result.
     */
    override fun powerOnRemoteComputer(deviceId: String): MutableLiveData<ResponseState<PowerOn>> {
        return getResponse(
            "POWER_ON_TAG",
            { getAssistApiService()?.powerOnDevice(deviceId) },
            { it != null }
        )
    }

    /**
     * DummyResponse carries nothing the predicate inspects, so success here means only that a
     * non-null result came back.
     */
    override fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            "SET_PREFERRED_DEPARTMENT",
            { getAssistApiService()?.changeDepartment(departmentId) },
            { it != null }
        )
    }

    /**
     * A null departmentId is forwarded as is, and how it is sent is decided by the AssistApi
     * declaration.
     */
    override fun sendDeploymentLink(
        departmentId: String?,
        inviteeEmail: String
    ): MutableLiveData<ResponseState<DeploymentLink>> {
        return getResponse(
            "SEND_DEPLOYMENT_LINK_TAG",
            { getAssistApiService()?.sendDeploymentLinkInMail(departmentId, inviteeEmail) },
            { it != null }
        )
    }

    /**
     * action and deviceId are passed to AssistApi.sendSystemAction in that order, and the reply is
     * parsed as UnattendedComputers.
     */
    override fun sendSystemAction(
        action: String,
        deviceId: String
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_DEPLOYMENT_LINK_TAG",
            { getAssistApiService()?.sendSystemAction(action, deviceId) },
            { it != null }
        )
    }

    override fun getDeploymentLink(departmentId: String?): MutableLiveData<ResponseState<DeploymentLink>> {
        return getResponse(
            "GET_DEPLOYMENT_LINK_TAG",
            { getAssistApiService()?.getDeploymentLink(departmentId) },
            { it != null }
        )
    }

    /**
     * index and count go straight through with no bounds check, so a negative index or a zero
     * count reaches the server unchanged. The overload that also takes mode adds it as a fourth
     * argument.
     */
    override fun getSessions(
        index: Int,
        count: Int,
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionList>> {
        return getResponse(
            "GET_SESSION_TAG",
            { getAssistApiService()?.getSessions(index, count, departmentId) },
            { it != null }
        )
    }

    override fun getSessionHistory(
        type: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<HistoryList>> {
        return getResponse(
            "GET_SESSION_HISTORY_TAG",
            { getAssistApiService()?.getSessionHistory(type, departmentId) },
            { it != null }
        )
    }

    override fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>> {
        return getResponse(
            "GET_FAVOURITES_TAG",
            { getAssistApiService()?.getFavourites() },
            { it != null }
        )
    }

    /**
     * The id is wrapped in a FavouriteAction object before the call, whereas
     * unFavouriteUnattendedComputer sends the bare id.
     */
    override fun favouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            "FAVOURITE_COMPUTER_TAG",
            { getAssistApiService()?.favouriteUnattendedComputer(FavouriteAction(id)) },
            { it != null }
        )
    }

    override fun unFavouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            "UNFAVOURITE_COMPUTER_TAG",
            { getAssistApiService()?.unFavouriteUnattendedComputer(id) },
            { it != null }
        )
    }

    /**
     * Created once per data source instance and shared by every client that getOkHttpClient
     * builds. BASIC logs only request and response lines, not headers or bodies.
     */
    private val httpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * Builds a new client on every call. The application interceptors run in the order added:
     * header injection, then empty-body replacement, then logging. Because logging is innermost,
     * it sees the request after headers are added and the response before the placeholder body is
     * swapped in.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()

        // Only the connect timeout is set. Read and write timeouts keep OkHttp's 10-second
        // defaults.
        okHttpClient
            .connectTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor {
            // Works on a copy of the outgoing request, so the chain's original request object is
            // not modified.
            val request = it.request().newBuilder()
            // The token is read on every request, so a token set between calls is used by the next
            // request.
            val oauthToken = ApiUtil.getOauthToken()
            if (oauthToken != null) {
                // The token string is sent verbatim, so any scheme prefix must already be in what
                // ApiUtil returns. addHeader appends rather than replaces, so a request that
                // already carries one of these headers sends both values.
                request.addHeader("Authorization", oauthToken).addHeader(
                    "User-agent",
                    IamUtils.applicationContext.getUserAgentString("ZohoAssist")
                )
            } else {
                // header() replaces any existing User-Agent. No Authorization header is added, so
                // the request goes out without credentials and only an info log records it.
                request.header("User-Agent", getUserAgentString())
                Log.i("HTTP", "AuthToken is null")
            }

            // The modified copy is what reaches the next interceptor and the network.
            it.proceed(request.build())
        }.addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // Successful responses with an empty body get a placeholder JSON body so they can still be parsed
            if (response.isSuccessful) {
                // Only successful responses reach this point. Failed ones pass through with their
                // bodies untouched.
                val responseBody = response.body
                // contentLength() returns -1 when the length is unknown, for example with chunked
                // transfer. So only bodies that declare exactly zero bytes are replaced, and an
                // empty body of unknown length passes through as is.
                if (responseBody != null && responseBody.contentLength() == 0L) {
                    // Keeps the original content type, which may be null. The placeholder gives
                    // Gson a JSON object to read where an empty body would have left nothing to
                    // parse.
                    val modifiedResponseBody = ResponseBody.create(
                        responseBody.contentType(),
                        "{\"response\":\"  \"}"
                    )
                    // Only the body is swapped. Status code and headers are copied from the
                    // original response.
                    return@addInterceptor response.newBuilder().body(modifiedResponseBody).build()
                }
            }
            response
        }.addInterceptor(httpLoggingInterceptor)
        return okHttpClient.build()
    }

    /**
     * Example: app version 3.1, Android version 13 and device name Model give "AssistTechSDK/3.1
     * (Android 13; Model)". If AssistTechnician.context is null, string templating prints the word
     * null in the version slot.
     */
    private fun getUserAgentString(): String {
        val context = AssistTechnician.context
        return "AssistTechSDK/${context?.let { GeneralUtils.getAppVersionName(it) }} (${"Android ${GeneralUtils.androidVersion}"}; ${GeneralUtils.deviceName})"
    }

    /**
     * Each call wires in a new OkHttpClient, so every Retrofit built from this gets its own
     * connection pool and the full interceptor chain. The caller supplies the base URL. The
     * coroutine adapter serves AssistApi methods declared to return Deferred.
     */
    private fun getRetrofitBuilder() =
        Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())

    /**
     * Declared internal, so other code in the module can reach it. After TRANSFORMED_URL is set,
     * ApiUtil is not consulted again by this instance.
     */
    internal fun getAssistApi(): Retrofit {

        if (TRANSFORMED_URL == null){
            TRANSFORMED_URL = ApiUtil.getApiBaseURL()
        }

        return getRetrofitBuilder().baseUrl(TRANSFORMED_URL)
            .build()
    }

    /**
     * gatewayName is used as the complete base URL, so it must include the scheme.
     * initiateFileDownload supplies it by prefixing https.
     */
    private fun getGatewayApi(gatewayName: String): Retrofit =
        getRetrofitBuilder().baseUrl(gatewayName).build()

    private fun getContactUsApi(): Retrofit =
        getRetrofitBuilder().baseUrl(getContactUsUrl()).build()

    /**
     * Nothing is cached here apart from TRANSFORMED_URL. Each call builds a new Retrofit,
     * OkHttpClient and AssistApi proxy.
     */
    private fun getAssistApiService(): AssistApi? {
        return getAssistApi().create(AssistApi::class.java)
    }

    /**
     * Uses the same AssistApi interface as the main service, pointed at the given gateway. It is
     * used only for the file download call.
     */
    private fun getGatewayApiService(gatewayName: String): AssistApi? {
        return getGatewayApi(gatewayName).create(AssistApi::class.java)
    }

    /**
     * Same AssistApi interface, pointed at the contact-us base URL. It is used only by
     * getContactDetails.
     */
    private fun getContactUsApiService(): AssistApi? {
        return getContactUsApi().create(AssistApi::class.java)
    }

    companion object {
        private lateinit var remoteDataSource: RemoteAssistDataSource
        /**
         * Each call constructs a new instance and overwrites remoteDataSource. Two callers
         * therefore hold different objects, each with its own TRANSFORMED_URL and interceptor
         * instance.
         */
        fun getInstance(): RemoteAssistDataSource {
            remoteDataSource = RemoteAssistDataSource()
            return remoteDataSource
        }
    }

    fun <T> isResponseValid(data: T): Boolean {
        return true
    }

    override fun getUserDetails(): MutableLiveData<ResponseState<UserDetails>> {
        return getResponse(
            "api/v2/user",
            { getAssistApiService()?.getUserDetails() },
            { it != null }
        )
    }

    /**
     * Lists are sent via List.toString(): listOf("a", "b") becomes "[a, b]", with brackets and a
     * space, and an empty list becomes "[]". This differs from the recent and favourite lookups,
     * which send "a,b".
     */
    override fun getFilterUnattendedComputers(
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            {
                getAssistApiService()?.getFilterUnattendedComputers(
                    status = status.toString(),
                    osType = osType.toString(),
                    index = index,
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }
    /**
     * osType is passed positionally as a plain string, with no list formatting, while departmentId
     * and index are named.
     */
    override fun getFilterUnattendedComputersLive(
        fetchGroups: Boolean,
        osType: String,
        status: String,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputersLive>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            {
                getAssistApiService()?.getFilterUnattendedComputersLive(
                    osType,
                    departmentId = departmentId,
                    index = index
                )
            },
            { it != null }
        )
    }

    /**
     * A null departmentId is forwarded unchanged, as in the other department-scoped calls.
     */
    override fun getUnattendedGroups(departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            "GET_UNATTENDED_GROUPS_TAG",
            { getAssistApiService()?.getUnattendedGroups(departmentId) },
            { it != null }
        )
    }

    /**
     * The tag depends on fetchGroups: true gives the groups tag and false the computers tag.
     * groups is formatted like status and osType, so listOf("g1") is sent as "[g1]".
     */
    override fun getFilterUnattendedComputersWithGroups(
        groups: List<String>,
        fetchGroups: Boolean,
        osType: List<String>,
        status: List<String>,
        departmentId: String?,
        index: Int
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            if (fetchGroups) "GET_UNATTENDED_GROUPS_TAG" else "GET_UNATTENDED_COMPUTERS_TAG",
            {
                getAssistApiService()?.getFilterUnattendedComputerGroups(
                    groups.toString(),
                    status = status.toString(),
                    osType = osType.toString(),
                    index = index,
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }


    /**
     * The query is forwarded as typed, with no trimming. Any URL encoding comes from Retrofit's
     * handling of the AssistApi parameter.
     */
    override fun getSearchedComputers(
        query: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            { getAssistApiService()?.getSearchedComputers(query, departmentId) },
            { it != null }
        )
    }

    /**
     * Uses the same computers tag as the filtered and searched lookups.
     */
    override fun getRecentComputers(
        departmentId: String?,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            {
                // joinToString(","): listOf("online", "offline") becomes "online,offline", and an
                // empty list becomes an empty string.
                getAssistApiService()?.getRecentUnattendedComputers(
                    status = status.joinToString(","),
                    osType = osType.joinToString(","),
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }

    override fun getFavouriteComputers(
        departmentId: String?,
        osType: List<String>,
        status: List<String>
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            {
                getAssistApiService()?.getFavouriteUnattendedComputers(
                    status = status.joinToString(","),
                    osType = osType.joinToString(","),
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }

    /**
     * resourceId, nickName and departmentId go positionally in that order. The reply carries no
     * data the predicate inspects.
     */
    override fun renameUnattendedComputer(
        resourceId: String,
        nickName: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<DummyResponse>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            {
                getAssistApiService()?.renameUnattendedComputer(
                    resourceId,
                    nickName,
                    departmentId
                )
            },
            { it != null }
        )
    }

    /**
     * The server's reply to a delete is parsed as UnattendedComputers, not DummyResponse.
     */
    override fun deleteUnattendedComputer(
        resourceId: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedComputers>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            { getAssistApiService()?.deleteUnattendedComputer(resourceId, departmentId) },
            { it != null }
        )
    }

    /**
     * addUnattendedGroup, renameUnattendedGroup and deleteUnattendedGroup all parse the reply as
     * UnattendedGroups.
     */
    override fun addUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            { getAssistApiService()?.addUnattendedGroup(id, departmentId) },
            { it != null }
        )
    }

    /**
     * This calls AssistApi.updateUnattendedGroup with the id, the new name and the department.
     */
    override fun renameUnattendedGroup(
        id: String,
        name: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            { getAssistApiService()?.updateUnattendedGroup(id, name, departmentId) },
            { it != null }
        )
    }

    override fun deleteUnattendedGroup(
        id: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<UnattendedGroups>> {
        return getResponse(
            "GET_UNATTENDED_COMPUTERS_TAG",
            { getAssistApiService()?.deleteUnattendedGroup(id, departmentId) },
            { it != null }
        )
    }

    /**
     * Argument order differs from this method's signature: platform goes before departmentId in
     * the AssistApi call.
     */
    override fun getURSSessionKey(
        resourceId: String,
        departmentId: String?,
        platform: String
    ): MutableLiveData<ResponseState<RemoteAccessModel>> {
        return getResponse(
            "POST_CREATE_NEW_URS_SESSION_TAG",
            { getAssistApiService()?.getURSSessionKey(resourceId, platform, departmentId) },
            { it != null }
        )
    }

    /**
     * Calls the same AssistApi.startNewSession as startNewSession below, passing true first but no
     * customer email or session type.
     */
    override fun startRemoteSession(
        departmentId: String?,
        platform: String
    ): MutableLiveData<ResponseState<RemoteSupportModel>> {
        return getResponse(
            "POST_CREATE_NEW_SESSION_TAG",
            {
                getAssistApiService()?.startNewSession(
                    true,
                    platform = platform,
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }

    /**
     * All five values are forwarded positionally in the order declared here.
     */
    override fun startScheduledSession(
        scheduleId: String,
        contextIdentity: String,
        role: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<StartScheduledSessionModel>> {
        return getResponse(
            "POST_CREATE_NEW_SESSION_TAG",
            {
                getAssistApiService()?.startScheduledSession(
                    scheduleId,
                    contextIdentity,
                    role,
                    platform,
                    departmentId
                )
            },
            { it != null }
        )
    }

    /**
     * scheduleSessionRS and scheduleSessionDM take the same ScheduleSession object and differ only
     * in the AssistApi method they call.
     */
    override fun scheduleSessionRS(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return getResponse(
            "POST_SCHEDULE_SESSION_TAG",
            { getAssistApiService()?.scheduleSessionRS(scheduleSession) },
            { it != null }
        )
    }

    override fun scheduleSessionDM(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return getResponse(
            "POST_SCHEDULE_SESSION_TAG",
            { getAssistApiService()?.scheduleSessionDM(scheduleSession) },
            { it != null }
        )
    }

    /**
     * Sends the whole ScheduleSession. The reply type matches the two scheduling calls above.
     */
    override fun updateSession(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return getResponse(
            "PUT_SCHEDULE_SESSION_TAG",
            { getAssistApiService()?.updateSession(scheduleSession) },
            { it != null }
        )
    }

    /**
     * The digest string is the only identifier sent for the schedule to delete.
     */
    override fun deleteScheduledSession(digest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>> {
        return getResponse(
            "DELETE_SCHEDULE_SESSION_TAG",
            { getAssistApiService()?.deleteScheduledSession(digest) },
            { it != null }
        )
    }

    /**
     * customerEmail and sessionType follow the leading true positionally, while platform and
     * departmentId are passed by name.
     */
    override fun startNewSession(
        customerEmail: String,
        sessionType: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<RemoteSupportModel>> {
        return getResponse(
            "START_SCHEDULE_SESSION_TAG",
            {
                getAssistApiService()?.startNewSession(
                    true,
                    customerEmail,
                    sessionType,
                    platform = platform,
                    departmentId = departmentId
                )
            },
            { it != null }
        )
    }

    /**
     * mode goes last in the AssistApi call, after departmentId, which is a different position from
     * this method's signature.
     */
    override fun getSessions(
        mode: String,
        index: Int,
        count: Int,
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionList>> {
        return getResponse(
            "GET_SESSION_TAG",
            { getAssistApiService()?.getSessions(index, count, departmentId, mode) },
            { it != null }
        )
    }

    /**
     * mode and emailId are forwarded in that order, and the reply is the updated FavouritesList.
     */
    override fun addToFavourites(
        mode: String,
        emailId: String
    ): MutableLiveData<ResponseState<FavouritesList>> {
        return getResponse(
            "ADD_TO_FAVOURITES_TAG",
            { getAssistApiService()?.addToFavourites(mode, emailId) },
            { it != null }
        )
    }

    /**
     * isEmailAndDate is forwarded unchanged as the third argument. Its effect lies in the
     * AssistApi declaration and on the server.
     */
    override fun removeFromFavourites(
        mode: String,
        emailId: String,
        isEmailAndDate: Boolean
    ): MutableLiveData<ResponseState<RemovedFavourite>> {
        return getResponse(
            "REMOVE_FROM_FAVOURITES_TAG",
            {
                getAssistApiService()?.removeFromFavourites(
                    mode,
                    emailId,
                    isEmailAndDate
                )
            },
            { it != null }
        )
    }

    /**
     * digest may be null and is passed first, ahead of mode and departmentId.
     */
    override fun getSessionDetails(
        mode: String,
        departmentId: String?,
        digest: Long?
    ): MutableLiveData<ResponseState<SessionDetails>> {
        return getResponse(
            "GET_SESSION_TAG",
            { getAssistApiService()?.getSessionDetails(digest, mode, departmentId) },
            { it != null }
        )
    }

    /**
     * Returns counts only, scoped by the optional departmentId.
     */
    override fun getSessionHistoryCounts(departmentId: String?): MutableLiveData<ResponseState<SessionHistoryCountResponse>> {
        return getResponse(
            "GET_SESSION_HISTORY_COUNTS_TAG",
            { getAssistApiService()?.getSessionHistoryCounts(departmentId) },
            { it != null }
        )
    }

    override fun deleteSession(
        key: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<DeleteSessionResponse>> {
        return getResponse(
            "DELETE_SESSION_TAG",
            { getAssistApiService()?.deleteSession(key, departmentId) },
            { it != null }
        )
    }

    override fun endSession(
        key: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<EndSessionResponse>> {
        return getResponse(
            "END_SESSION_TAG",
            { getAssistApiService()?.endSession(key, departmentId) },
            { it != null }
        )
    }

    override fun initiateFileDownload(
        gatewayurl: String,
        key: String,
        cId: String?,
        fileName: String?,
        fileId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return getResponse(
            "FT_DOWNLOAD_START_TAG",
            {
                getGatewayApiService("https://$gatewayurl")?.initiateFileDownload(
                    key,
                    cId,
                    fileId = fileId
                )
            },
            { it != null }
        )
    }

    /**
     * Goes to the contact-us base URL, not TRANSFORMED_URL. email_id and ph_no are positional and
     * the rest are named. The reply is parsed as a list of ContactUs.
     */
    override fun getContactDetails(
        email_id: String,
        ph_no: String?,
        comments: String?,
        contact_type: String,
        dc: String
    ): MutableLiveData<ResponseState<List<ContactUs>>> {
        return getResponse(
            "CONTACT_US_FORM_SUBMISSION_TAG",
            {
                getContactUsApiService()?.getContactDetails(
                    email_id,
                    ph_no,
                    comments = comments,
                    contact_type = contact_type,
                    dc = dc
                )
            },
            { it != null }
        )
    }

    /**
     * Supplies the base URL for getContactUsApi.
     */
    fun getContactUsUrl(): String {
        return CREATOR_ZOHOPUBLIC
    }

    /**
     * All five values, including both tokens, are forwarded to the AssistApi call in order. The
     * raw ResponseBody is returned.
     */
    override fun sendMailInvitationToCustomer(
        emailId: String,
        sessionId: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return getResponse(
            "MAIL_INVITATION_TO_CUSTOMER_TAG",
            {
                getAssistApiService()?.sendMailInvitationToCustomer(
                    emailId,
                    sessionId,
                    departmentId,
                    sessionToken,
                    clientToken
                )
            },
            { it != null }
        )
    }

    /**
     * sessionKey and connectedClient are forwarded in that order, and the reply is parsed as
     * SessionInfoResponse.
     */
    override fun getSessionInfo(sessionKey: String, connectedClient: String): MutableLiveData<ResponseState<SessionInfoResponse>> {
        return getResponse(
            "GET_SESSION_INFO_TAG",
            { getAssistApiService()?.getSessionInfo(sessionKey, connectedClient) },
            { it != null }
        )
    }

    /**
     * The result is a Retrofit Response<Unit>, so the caller can read the HTTP status itself. The
     * predicate checks only for non-null, so a non-2xx Response also passes it.
     */
    override fun sendSMSInvitationToCustomer(sessionId: String ,areaCode: String ,phone: String): MutableLiveData<ResponseState<Response<Unit>>> {
        return getResponse(
            "SMS_INVITATION_TO_CUSTOMER_TAG",
            { getAssistApiService()?.sendSMSInvitationToCustomer(sessionId, areaCode, phone ) },
            { it != null }
        )
    }
}
