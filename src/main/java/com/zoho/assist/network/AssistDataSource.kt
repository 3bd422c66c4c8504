/*
 * Declares the data contract for remote-support sessions, session history and scheduling,
 * favourites, unattended computers and groups, contact requests and deployment links. Every method
 * returns a MutableLiveData wrapping a ResponseState, so a caller gets the outcome by observing
 * that holder rather than from a direct value. When and how values are posted is left to the
 * implementing class. Many methods take a nullable departmentId, and several give it a default of
 * null.
 */
package com.zoho.assist.network

import androidx.lifecycle.MutableLiveData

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
import com.zoho.assist.model.unattendedcomputers.PowerOn
import com.zoho.assist.model.unattendedcomputers.UnattendedComputers
import com.zoho.assist.model.unattendedcomputers.UnattendedComputersLive
import com.zoho.assist.model.unattendedcomputers.UnattendedGroups
import com.zoho.assist.model.users.UserDetails
import com.zoho.assist.network.model.SessionInfoResponse
import com.zoho.base.ResponseState

import kotlin.Unit

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Default argument values declared here apply to calls made through this interface type. Kotlin
 * does not let an overriding implementation restate them, so changing a default here changes every
 * caller that omits that argument.
 */
interface AssistDataSource {

    fun getSessionInfo(
        sessionKey: String, connectedClient: String
    ): MutableLiveData<ResponseState<SessionInfoResponse>>

    /**
     * Overloaded with the mode-based getSessions below. A call with a leading Int, such as
     * getSessions(0, 20), resolves here. A call with a leading String, such as getSessions("x"),
     * resolves to the other overload, which fills in index and count as 0.
     */
    fun getSessions(index: Int, count: Int, departmentId: String? = null): MutableLiveData<ResponseState<SessionList>>

    fun getSessionHistory(type: String, departmentId: String? = null): MutableLiveData<ResponseState<HistoryList>>

    fun startRemoteSession(
        departmentId: String? = null,
        platform: String
    ): MutableLiveData<ResponseState<RemoteSupportModel>>


    fun getUserDetails(): MutableLiveData<ResponseState<UserDetails>>

    fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>>

    fun getSessions(mode: String, index: Int = 0, count: Int = 0, departmentId: String? = null): MutableLiveData<ResponseState<SessionList>>

    /**
     * digest is typed Long here but String in deleteScheduledSession, so a caller holding one form
     * must convert it before passing it to the other method.
     */
    fun getSessionDetails(mode: String, departmentId: String? = null, digest: Long? = null): MutableLiveData<ResponseState<SessionDetails>>

    fun getSessionHistoryCounts(
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionHistoryCountResponse>>

    /**
     * scheduleSessionDM, updateSession and scheduleSessionRS all take the same ScheduleSession
     * input and return the same response type. The method chosen, not the argument, decides which
     * request is made.
     */
    fun scheduleSessionDM(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    fun updateSession(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    fun scheduleSessionRS(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>>

    fun deleteScheduledSession(digest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>>

    fun getContactDetails(
        email_id: String,
        ph_no: String?,
        comments: String?,
        contact_type: String,
        dc: String
    ): MutableLiveData<ResponseState<List<ContactUs>>>

    fun startNewSession(
        customerEmail: String,
        sessionType: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<RemoteSupportModel>>

    fun addUnattendedGroup(id: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun renameUnattendedGroup(id: String, name: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun deleteUnattendedGroup(id: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun addToFavourites(mode: String, emailId: String): MutableLiveData<ResponseState<FavouritesList>>

    fun removeFromFavourites(mode: String, emailId: String, isEmailAndDate: Boolean): MutableLiveData<ResponseState<RemovedFavourite>>

    fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>>

    fun getUnattendedGroups(departmentId: String? = null): MutableLiveData<ResponseState<UnattendedGroups>>

    fun deleteUnattendedComputer(resourceId: String, departmentId: String? = null): MutableLiveData<ResponseState<UnattendedComputers>>

    fun renameUnattendedComputer(
        resourceId: String,
        nickName: String,
        departmentId: String? = null
    ): MutableLiveData<ResponseState<DummyResponse>>

    /**
     * osType and status default to a one-element list, not an empty one, so a call that omits
     * these filters still hands the implementation a list of size 1. index defaults to 0.
     */
    fun getFilterUnattendedComputers(
        fetchGroups: Boolean = false,
        osType: List<String> = arrayListOf(""),
        status: List<String> = arrayListOf(""),
        departmentId: String? = null,
        index: Int = 0
    ): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * Unlike getFilterUnattendedComputers, departmentId has no default here, so callers must pass
     * it, even when the value is null.
     */
    fun getRecentComputers(
        departmentId: String?,
        osType: List<String> = arrayListOf(""),
        status: List<String> = arrayListOf("")
    ): MutableLiveData<ResponseState<UnattendedComputers>>

    fun favouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>>

    fun unFavouriteUnattendedComputer(id: String): MutableLiveData<ResponseState<DummyResponse>>

    /**
     * Takes the same parameter shape as getRecentComputers. Only the method name separates the two
     * requests.
     */
    fun getFavouriteComputers(
        departmentId: String?,
        osType: List<String> = arrayListOf(""),
        status: List<String> = arrayListOf("")
    ): MutableLiveData<ResponseState<UnattendedComputers>>


    fun getSearchedComputers(query: String,departmentId: String? = null): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * groups comes first and also defaults to a one-element list. Because the other parameters
     * shift one place, positional calls written for getFilterUnattendedComputers cannot be reused
     * here unchanged.
     */
    fun getFilterUnattendedComputersWithGroups(
        groups: List<String> = arrayListOf(""),
        fetchGroups: Boolean = false,
        osType: List<String> = arrayListOf(""),
        status: List<String> = arrayListOf(""),
        departmentId: String? = null,
        index: Int = 0
    ): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * osType and status are single Strings here rather than lists, and the result type is
     * UnattendedComputersLive. Switching a caller between this method and the list-based variants
     * therefore changes both the argument types and the observed type.
     */
    fun getFilterUnattendedComputersLive(
        fetchGroups: Boolean = false,
        osType: String = "",
        status: String = "",
        departmentId: String? = null,
        index: Int = 0
    ): MutableLiveData<ResponseState<UnattendedComputersLive>>

    fun sendSystemAction(action:String,deviceId: String): MutableLiveData<ResponseState<UnattendedComputers>>

    /**
     * endSession and deleteSession take identical parameters. The two tokens are nullable, so
     * callers without them pass null explicitly, since no defaults exist.
     */
    fun endSession(key: String, departmentId: String?,sessionToken:String?,clientToken:String?): MutableLiveData<ResponseState<EndSessionResponse>>

    fun deleteSession(key: String, departmentId: String?,sessionToken:String?,clientToken:String?): MutableLiveData<ResponseState<DeleteSessionResponse>>

    /**
     * The result is a raw okhttp ResponseBody, so reading and storing the downloaded bytes is left
     * to whoever observes it. The gateway URL is supplied per call.
     */
    fun initiateFileDownload(gatewayurl: String, key: String, cId: String?, fileName: String?, fileId: String?,sessionToken:String?,clientToken:String?): MutableLiveData<ResponseState<ResponseBody>>

    fun sendMailInvitationToCustomer(emailId: String, sessionId: String,departmentId:String?,sessionToken:String?,clientToken:String?): MutableLiveData<ResponseState<ResponseBody>>

    /**
     * Wraps a Retrofit Response of Unit, so the observer can inspect the HTTP status and headers
     * but gets no decoded body. Unlike the mail invitation, this method takes no departmentId or
     * tokens.
     */
    fun sendSMSInvitationToCustomer(sessionId: String, areaCode:String, phone: String): MutableLiveData<ResponseState<Response<Unit>>>

    fun startScheduledSession(
        scheduleId: String,
        contextIdentity: String,
        role: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<StartScheduledSessionModel>>

    fun getDeploymentLink(departmentId: String?): MutableLiveData<ResponseState<DeploymentLink>>

    fun sendDeploymentLink(departmentId: String?, inviteeEmail: String): MutableLiveData<ResponseState<DeploymentLink>>

    /**
     * platform follows a defaulted departmentId, so a caller that skips departmentId must name
     * platform as a named argument.
     */
    fun getURSSessionKey(resourceId: String, departmentId: String? = null,platform:String): MutableLiveData<ResponseState<RemoteAccessModel>>

    fun powerOnRemoteComputer(deviceId: String): MutableLiveData<ResponseState<PowerOn>>

}
