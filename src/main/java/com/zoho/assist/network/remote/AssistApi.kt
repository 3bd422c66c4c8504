/*
 * Declares the server calls as Retrofit methods. Each annotation picks the HTTP verb and an
 * ApiUtil path. @Query values go into the query string, @Path values fill a matching {name}
 * placeholder in the path, and @Body objects are serialised by the configured converter. Several
 * methods share one path and differ only by verb or by which queries they send, so the verb and
 * query set decide what the server does.
 */
package com.zoho.assist.network.remote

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
import com.zoho.assist.network.model.SessionInfoResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The Assist REST endpoints (paths in ApiUtil) that RemoteAssistDataSource calls; every call is
 * deferred through the coroutine call adapter. Retrofit leaves out null query values.
 */
interface AssistApi {

    /**
     * The device id goes only in the query as resource_id; the POST has no body.
     */
    @POST(ApiUtil.POWER_ON)
    fun powerOnDevice(@Query("resource_id") deviceId: String): Deferred<PowerOn>

    /**
     * A department change is a PUT on the general settings path carrying only department_id.
     */
    @PUT(ApiUtil.GENERAL_SETTINGS)
    fun changeDepartment(@Query("department_id") departmentId: String): Deferred<DummyResponse>

    /**
     * The invitee address is always sent as email; department_id is dropped when null.
     */
    @POST(ApiUtil.SEND_DEPLOYMENT_LINK)
    fun sendDeploymentLinkInMail(
        @Query("department_id") departmentId: String?,
        @Query("email") inviteeEmail: String
    ): Deferred<DeploymentLink>

    /**
     * The action string is sent as given beside resource_id, and the reply is parsed as an
     * UnattendedComputers list rather than a status.
     */
    @POST(ApiUtil.SEND_SYSTEM_ACTION)
    fun sendSystemAction(@Query("action") action: String, @Query("resource_id") deviceId: String): Deferred<UnattendedComputers>

    @GET(ApiUtil.GET_DEPLOYMENT_LINK)
    fun getDeploymentLink(@Query("department_id") departmentId: String?): Deferred<DeploymentLink>

    /**
     * Paging is by index and count. mode defaults to null, so callers that omit it send no mode
     * parameter at all.
     */
    @GET(ApiUtil.GET_SESSION)
    fun getSessions(
        @Query("index") index: Int,
        @Query("count") count: Int,
        @Query("department_id") departmentId: String?,
        @Query("mode") mode: String? = null
    ): Deferred<SessionList>

    @GET(ApiUtil.GET_SESSION_HISTORY)
    fun getSessionHistory(@Query("type") type: String, @Query("department_id") departmentId: String?): Deferred<HistoryList>

    @GET(ApiUtil.GET_FAVOURITES)
    fun getFavourites(): Deferred<FavouritesList>

    /**
     * Shares its path with getFavouriteUnattendedComputers: POST with a FavouriteAction body adds
     * a favourite, while GET with filters lists favourites.
     */
    @POST(ApiUtil.FAVOURITE_UNATTENDED_COMPUTERS_API)
    fun favouriteUnattendedComputer(@Body favouriteAction: FavouriteAction): Deferred<DummyResponse>

    /**
     * The id fills the {resource_id} placeholder in the path instead of going in the query.
     */
    @DELETE(ApiUtil.UNFAVOURITE_UNATTENDED_COMPUTERS_API)
    fun unFavouriteUnattendedComputer(@Path("resource_id") id: String): Deferred<DummyResponse>

    @GET(ApiUtil.GET_USER_DETAILS_API)
    fun getUserDetails(): Deferred<UserDetails>

    /**
     * Four methods share this path and differ only by query set: status, os_type and index here;
     * os_type and index for the live list; group_ids added for groups; search for a text query.
     */
    @GET(ApiUtil.GET_UNATTENDED_COMPUTERS_API)
    fun getFilterUnattendedComputers(
        @Query("status") status: String,
        @Query("os_type") osType: String,
        @Query("index") index: Int,
        @Query("department_id") departmentId: String?
    ): Deferred<UnattendedComputers>

    /**
     * Sends no status and parses the reply as UnattendedComputersLive instead.
     */
    @GET(ApiUtil.GET_UNATTENDED_COMPUTERS_API)
    fun getFilterUnattendedComputersLive(
        @Query("os_type") osType: String,
        @Query("department_id") departmentId: String?,
        @Query("index") index: Int
    ): Deferred<UnattendedComputersLive>

    /**
     * The groups path serves four verbs: GET lists groups, POST adds one by group_name, PUT
     * renames one by group_id, and DELETE removes one by group_id. Each reply is parsed as
     * UnattendedGroups.
     */
    @GET(ApiUtil.GET_UNATTENDED_GROUPS_API)
    fun getUnattendedGroups(@Query("department_id") departmentId: String?): Deferred<UnattendedGroups>

    /**
     * group_ids is a single string, so several ids are joined by the caller before the call.
     */
    @GET(ApiUtil.GET_UNATTENDED_COMPUTERS_API)
    fun getFilterUnattendedComputerGroups(
        @Query("group_ids") groups: String,
        @Query("status") status: String,
        @Query("os_type") osType: String,
        @Query("index") index: Int,
        @Query("department_id") departmentId: String?
    ): Deferred<UnattendedComputers>

    @GET(ApiUtil.GET_UNATTENDED_COMPUTERS_API)
    fun getSearchedComputers(@Query("search") query: String, @Query("department_id") departmentId: String?): Deferred<UnattendedComputers>

    @GET(ApiUtil.GET_RECENT_UNATTENDED_COMPUTERS_API)
    fun getRecentUnattendedComputers(
        @Query("status") status: String,
        @Query("os_type") osType: String,
        @Query("department_id") departmentId: String?
    ): Deferred<UnattendedComputers>

    @GET(ApiUtil.FAVOURITE_UNATTENDED_COMPUTERS_API)
    fun getFavouriteUnattendedComputers(
        @Query("status") status: String,
        @Query("os_type") osType: String,
        @Query("department_id") departmentId: String?
    ): Deferred<UnattendedComputers>

    /**
     * The new name travels in the query string, where Retrofit URL-encodes it.
     */
    @PUT(ApiUtil.RENAME_UNATTENDED_COMPUTERS_API)
    fun renameUnattendedComputer(
        @Query("resource_id") resourceId: String,
        @Query("nick_name") nickName: String,
        @Query("department_id") departmentId: String?
    ): Deferred<DummyResponse>

    @DELETE(ApiUtil.REMOVE_UNATTENDED_COMPUTERS_API)
    fun deleteUnattendedComputer(@Query("resource_id") resourceId: String, @Query("department_id") departmentId: String?): Deferred<UnattendedComputers>

    @POST(ApiUtil.GET_UNATTENDED_GROUPS_API)
    fun addUnattendedGroup(@Query("group_name") name: String, @Query("department_id") departmentId: String?): Deferred<UnattendedGroups>

    @PUT(ApiUtil.GET_UNATTENDED_GROUPS_API)
    fun updateUnattendedGroup(
        @Query("group_id") id: String,
        @Query("group_name") name: String,
        @Query("department_id") departmentId: String?
    ): Deferred<UnattendedGroups>

    @DELETE(ApiUtil.GET_UNATTENDED_GROUPS_API)
    fun deleteUnattendedGroup(@Query("group_id") id: String, @Query("department_id") departmentId: String?): Deferred<UnattendedGroups>

    /**
     * resource_id fills a path placeholder, while platform and department go in the query.
     */
    @POST(ApiUtil.POST_CREATE_NEW_URS_SESSION_API)
    fun getURSSessionKey(
        @Path("resource_id") resourceId: String,
        @Query("platform") platform: String,
        @Query("department_id") departmentId: String?
    ): Deferred<RemoteAccessModel>

    /**
     * is_mobile is sent as "true" or "false". customer_email and type default to null and are then
     * left out; callers that skip them pass platform by name.
     */
    @POST(ApiUtil.POST_CREATE_NEW_SESSION_API)
    fun startNewSession(
        @Query("is_mobile") isMobile: Boolean,
        @Query("customer_email") customerEmail: String? = null,
        @Query("type") sessionType: String? = null,
        @Query("platform") platform: String,
        @Query("department_id") departmentId: String?
    ): Deferred<RemoteSupportModel>

    @POST(ApiUtil.POST_START_SCHEDULED_SESSION_API)
    fun startScheduledSession(
        @Query("schedule_id") scheduleId: String,
        @Query("identity") contextIdentity: String,
        @Query("role") role: String,
        @Query("platform") platform: String,
        @Query("department_id") departmentId: String?
    ): Deferred<StartScheduledSessionModel>

    /**
     * Both scheduling calls post the same ScheduleSession body and differ only by path;
     * updateSession PUTs that body to a third path.
     */
    @POST(ApiUtil.POST_SCHEDULE_SESSION_RS)
    fun scheduleSessionRS(@Body scheduleSession: ScheduleSession): Deferred<ScheduleSessionStringResponse>

    @POST(ApiUtil.POST_SCHEDULE_SESSION_DM)
    fun scheduleSessionDM(@Body scheduleSession: ScheduleSession): Deferred<ScheduleSessionStringResponse>

    @PUT(ApiUtil.PUT_SCHEDULE_SESSION)
    fun updateSession(@Body scheduleSession: ScheduleSession): Deferred<ScheduleSessionStringResponse>

    /**
     * The digest string fills the {id} placeholder in the path.
     */
    @DELETE(ApiUtil.DELETE_SCHEDULE_SESSION)
    fun deleteScheduledSession(@Path("id") digest: String): Deferred<DeleteScheduleSessionResponse>

    @POST(ApiUtil.ADD_TO_FAVOURITES)
    fun addToFavourites(@Query("mode") mode: String, @Query("email") emailId: String): Deferred<FavouritesList>

    /**
     * email_and_date is sent as "true" or "false".
     */
    @DELETE(ApiUtil.REMOVE_FROM_FAVOURITES)
    fun removeFromFavourites(
        @Query("mode") mode: String,
        @Query("email") emailId: String,
        @Query("email_and_date") isEmailAndDate: Boolean
    ): Deferred<RemovedFavourite>

    /**
     * digest may be null in Kotlin, but Retrofit rejects a null path value, so such a call fails
     * before any request is made.
     */
    @GET(ApiUtil.GET_SESSION_DETAILS)
    fun getSessionDetails(
        @Path("id") digest: Long?,
        @Query("mode") mode: String,
        @Query("department_id") departmentId: String?
    ): Deferred<SessionDetails>

    @GET(ApiUtil.GET_SESSION_HISTORY_COUNTS)
    fun getSessionHistoryCounts(@Query("department_id") departmentId: String?): Deferred<SessionHistoryCountResponse>

    /**
     * Deleting and ending a session are both POSTs identified only by the session key in the
     * query.
     */
    @POST(ApiUtil.DELETE_SESSION)
    fun deleteSession(@Query("session_key") key: String, @Query("department_id") departmentId: String?): Deferred<DeleteSessionResponse>

    @POST(ApiUtil.END_SESSION)
    fun endSession(@Query("session_key") key: String, @Query("department_id") departmentId: String?): Deferred<EndSessionResponse>

    @Streaming
    @GET(ApiUtil.FT_DOWNLOAD_START)
    fun initiateFileDownload(
        @Query("key") key: String,
        @Query("cid") cId: String?,
        @Query("fid") fileId: String?
    ): Deferred<ResponseBody>

    /**
     * Every value goes in the query string; a null phone number or null comments are left out.
     */
    @POST(ApiUtil.CONTACT_US_FORM_SUBMISSION)
    fun getContactDetails(
        @Query("email_id") email_id: String,
        @Query("ph_no") ph_no: String?,
        @Query("comments") comments: String?,
        @Query("contact_type") contact_type: String,
        @Query("dc") dc: String
    ): Deferred<List<ContactUs>>

    /**
     * Returns the raw body unparsed, which the caller must close; the two tokens are left out when
     * null.
     */
    @POST(ApiUtil.MAIL_INVITATION_TO_CUSTOMER)
    fun sendMailInvitationToCustomer(
        @Query("email") emailId: String,
        @Query("session_id") sessionId: String,
        @Query("department_id") departmentId: String?,
        @Query("session_token") sessionToken: String?,
        @Query("client_token") clientToken: String?
    ): Deferred<ResponseBody>

    @GET(ApiUtil.GET_SESSION_INFO)
    fun getSessionInfo(@Query("session_key") sessionKey: String, @Query("client") connectedClient: String): Deferred<SessionInfoResponse>

    /**
     * Response<Unit> exposes the status code and headers while leaving no body to parse.
     */
    @POST(ApiUtil.SMS_INVITATION_TO_CUSTOMER)
    fun sendSMSInvitationToCustomer(
        @Query("session_id") sessionId: String,
        @Query("area_code") areaCode: String,
        @Query("phone") phone: String
    ): Deferred<Response<Unit>>
}
