/*
 * Forwards each data-source call unchanged to one AssistDataSource held in the companion object,
 * and returns that source's MutableLiveData<ResponseState<...>> exactly as it comes back. Callers
 * get a repository through getInstance, which stores the given source and builds a new repository.
 * None of these methods caches, validates or switches threads, so every argument reaches the
 * source as passed, null department ids and tokens included. Because the source lives in the
 * companion, all repository instances share it, and the most recent getInstance call decides which
 * source every one of them uses. Calling any method before getInstance has run throws
 * UninitializedPropertyAccessException, because the field is lateinit.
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
 * The class implements AssistDataSource itself, so it can stand wherever the remote source is
 * expected. The private constructor means that only getInstance in the companion can create one.
 */
class AssistRepository private constructor() : AssistDataSource{
    /**
     * The device id goes through untouched. The returned LiveData is the same reference the source
     * produced, so observers receive the source's state updates directly, with no copying or
     * mapping here.
     */
    override fun powerOnRemoteComputer(deviceId:String): MutableLiveData<ResponseState<PowerOn>> {
        return remoteDataSource.powerOnRemoteComputer(deviceId)
    }

    override fun setPreferredDepartment(departmentId: String): MutableLiveData<ResponseState<DummyResponse>> {
        return remoteDataSource.setPreferredDepartment(departmentId)
    }

    /**
     * This is one of two getSessions overloads. It takes no mode argument, and Kotlin picks it by
     * the three-argument call shape: for example, getSessions(0, 20, null) binds here, while
     * getSessions("x", 0, 20, null) binds to the mode overload below.
     */
    override fun getSessions(index:Int, count:Int, departmentId:String?): MutableLiveData<ResponseState<SessionList>> {
        return remoteDataSource.getSessions(index, count, departmentId)
    }

    /**
     * departmentId may be null, but inviteeEmail may not; the nullability is fixed by the
     * AssistDataSource signature and is passed along as is.
     */
    override fun sendDeploymentLink(departmentId: String?, inviteeEmail:String) : MutableLiveData<ResponseState<DeploymentLink>>{
        return remoteDataSource.sendDeploymentLink(departmentId, inviteeEmail)
    }

    /**
     * Both parameters are plain Strings in the order action, then deviceId. Swapping them at a
     * call site still compiles, so keep the order aligned with the source.
     */
    override fun sendSystemAction(action:String, deviceId:String):MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.sendSystemAction(action, deviceId)
    }

    override fun favouriteUnattendedComputer(id: String) : MutableLiveData<ResponseState<DummyResponse>>{
        return remoteDataSource.favouriteUnattendedComputer(id)
    }

    override fun unFavouriteUnattendedComputer(id: String) : MutableLiveData<ResponseState<DummyResponse>>{
        return remoteDataSource.unFavouriteUnattendedComputer(id)
    }

    override fun getUserDetails() : MutableLiveData<ResponseState<UserDetails>>{
        return remoteDataSource.getUserDetails()
    }

    override fun startRemoteSession(departmentId: String?, platform:String) : MutableLiveData<ResponseState<RemoteSupportModel>>{
        return remoteDataSource.startRemoteSession(departmentId, platform)
    }

    /**
     * This differs from getFilterUnattendedComputers only by the leading groups list. All six
     * arguments are forwarded in declaration order, and index is forwarded unchanged.
     */
    override fun getFilterUnattendedComputersWithGroups(groups: List<String>, fetchGroups:Boolean, osType:List<String>, status:List<String>, departmentId:String?, index: Int) : MutableLiveData<ResponseState<UnattendedComputers>>{
        return remoteDataSource.getFilterUnattendedComputersWithGroups(groups, fetchGroups, osType, status, departmentId, index)
    }

    override fun getFilterUnattendedComputers( fetchGroups:Boolean, osType:List<String>, status:List<String>, departmentId:String?, index: Int) : MutableLiveData<ResponseState<UnattendedComputers>>{
        return remoteDataSource.getFilterUnattendedComputers(fetchGroups, osType, status, departmentId, index)
    }

    /**
     * Unlike the list-based filters, osType and status are single Strings here, and the result
     * type is UnattendedComputersLive rather than UnattendedComputers.
     */
    override fun getFilterUnattendedComputersLive( fetchGroups:Boolean, osType:String, status:String, departmentId:String?, index: Int) : MutableLiveData<ResponseState<UnattendedComputersLive>>{
        return remoteDataSource.getFilterUnattendedComputersLive(fetchGroups, osType, status, departmentId, index)
    }

    override fun getSearchedComputers(query:String, departmentId:String?): MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.getSearchedComputers(query,departmentId)
    }

    /**
     * This has the same parameter shape as getFavouriteComputers below. Only the source method
     * that is called differs, so a call routed to the wrong one compiles silently.
     */
    override fun getRecentComputers(departmentId: String?, osType:List<String>, status:List<String>) : MutableLiveData<ResponseState<UnattendedComputers>>{
        return remoteDataSource.getRecentComputers(departmentId, osType, status)
    }

    override fun getFavouriteComputers(departmentId: String?, osType:List<String>, status:List<String>) : MutableLiveData<ResponseState<UnattendedComputers>>{
        return remoteDataSource.getFavouriteComputers(departmentId, osType, status)
    }

    override fun renameUnattendedComputer(resourceId: String, nickName: String, departmentId: String?): MutableLiveData<ResponseState<DummyResponse>> {
        return remoteDataSource.renameUnattendedComputer(resourceId, nickName, departmentId)
    }

    override fun deleteUnattendedComputer(resourceId: String, departmentId: String?): MutableLiveData<ResponseState<UnattendedComputers>> {
        return remoteDataSource.deleteUnattendedComputer(resourceId,departmentId)
    }

    override fun getUnattendedGroups(departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.getUnattendedGroups(departmentId)
    }

    override fun getURSSessionKey(resourceId: String, departmentId: String?, platform:String): MutableLiveData<ResponseState<RemoteAccessModel>> {
        return remoteDataSource.getURSSessionKey(resourceId,departmentId, platform)
    }

    override fun addUnattendedGroup(id: String, departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.addUnattendedGroup(id, departmentId)
    }

    override fun renameUnattendedGroup(id: String, name:String, departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.renameUnattendedGroup(id, name, departmentId)
    }

    override fun deleteUnattendedGroup(id: String, departmentId: String?): MutableLiveData<ResponseState<UnattendedGroups>> {
        return remoteDataSource.deleteUnattendedGroup(id, departmentId)
    }

    override fun getDeploymentLink(departmentId: String?): MutableLiveData<ResponseState<DeploymentLink>> {
        return remoteDataSource.getDeploymentLink(departmentId)
    }

    override fun getSessionHistoryCounts(departmentId: String?): MutableLiveData<ResponseState<SessionHistoryCountResponse>> {
        return remoteDataSource.getSessionHistoryCounts(departmentId)
    }

    /**
     * This is the mode-taking getSessions overload. mode is forwarded first, so the source
     * receives (mode, index, count, departmentId) in exactly this order.
     */
    override fun getSessions(
        mode: String,
        index: Int,
        count: Int,
        departmentId: String?
    ): MutableLiveData<ResponseState<SessionList>> {
        return remoteDataSource.getSessions(mode, index, count, departmentId)
    }

    /**
     * Here digest is a nullable Long, whereas deleteScheduledSession takes its digest as a String.
     * Neither is converted in this class.
     */
    override fun getSessionDetails(
        mode: String,
        departmentId: String?,
        digest: Long?
    ): MutableLiveData<ResponseState<SessionDetails>> {
        return remoteDataSource.getSessionDetails(mode, departmentId, digest)
    }

    override fun getSessionHistory(
        type: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<HistoryList>> {
        return remoteDataSource.getSessionHistory(type, departmentId)
    }

    override fun getFavourites(): MutableLiveData<ResponseState<FavouritesList>> {
        return remoteDataSource.getFavourites()
    }

    override fun scheduleSessionRS(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return remoteDataSource.scheduleSessionRS(scheduleSession)
    }

    override fun scheduleSessionDM(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return remoteDataSource.scheduleSessionDM(scheduleSession)
    }

    override fun updateSession(scheduleSession: ScheduleSession): MutableLiveData<ResponseState<ScheduleSessionStringResponse>> {
        return remoteDataSource.updateSession(scheduleSession)
    }

    /**
     * The digest String is forwarded as is. No Long conversion happens here, in contrast with
     * getSessionDetails.
     */
    override fun deleteScheduledSession(digest: String): MutableLiveData<ResponseState<DeleteScheduleSessionResponse>> {
        return remoteDataSource.deleteScheduledSession(digest)
    }

    override fun startNewSession(customerEmail: String, sessionType: String, platform:String, departmentId:String?): MutableLiveData<ResponseState<RemoteSupportModel>> {
        return remoteDataSource.startNewSession(customerEmail, sessionType, platform, departmentId)
    }

    /**
     * Five arguments are forwarded in declaration order. Four of them are non-null Strings, so the
     * compiler cannot catch a swapped scheduleId, contextIdentity, role or platform.
     */
    override fun startScheduledSession(
        scheduleId: String,
        contextIdentity: String,
        role: String,
        platform: String,
        departmentId: String?
    ): MutableLiveData<ResponseState<StartScheduledSessionModel>> {
        return remoteDataSource.startScheduledSession(scheduleId, contextIdentity, role, platform, departmentId)
    }

    override fun addToFavourites(
        mode: String,
        emailId: String
    ): MutableLiveData<ResponseState<FavouritesList>> {
        return remoteDataSource.addToFavourites(mode, emailId)
    }

    /**
     * The isEmailAndDate flag passes straight to the source. No branching on it happens in this
     * class.
     */
    override fun removeFromFavourites(
        mode: String,
        emailId: String,
        isEmailAndDate: Boolean
    ): MutableLiveData<ResponseState<RemovedFavourite>> {
        return remoteDataSource.removeFromFavourites(mode, emailId, isEmailAndDate)
    }

    /**
     * This has the same four parameters, in the same order, as endSession below. The two nullable
     * tokens are passed through even when null.
     */
    override fun deleteSession(
        key: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<DeleteSessionResponse>> {
        return remoteDataSource.deleteSession(key, departmentId, sessionToken, clientToken)
    }

    override fun endSession(
        key: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<EndSessionResponse>> {
        return remoteDataSource.endSession(key, departmentId, sessionToken, clientToken)
    }

    /**
     * Seven arguments are forwarded in declaration order, and the result wraps a raw okhttp
     * ResponseBody rather than a parsed model. Five of them are String?, so a reordering at the
     * call site still compiles.
     */
    override fun initiateFileDownload(
        gatewayurl: String,
        key: String,
        cId: String?,
        fileName: String?,
        fileId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return remoteDataSource.initiateFileDownload(gatewayurl,key,cId,fileName,fileId,sessionToken,clientToken)
    }

    /**
     * The snake_case parameter names are kept as declared. The result is a list of ContactUs
     * rather than a single object.
     */
    override fun getContactDetails(
        email_id: String,
        ph_no: String?,
        comments: String?,
        contact_type: String,
        dc: String
    ): MutableLiveData<ResponseState<List<ContactUs>>> {
        return remoteDataSource.getContactDetails(email_id, ph_no, comments, contact_type, dc)
    }

    /**
     * This returns a raw ResponseBody, as initiateFileDownload does. sessionToken and clientToken
     * may be null and are forwarded as they are.
     */
    override fun sendMailInvitationToCustomer(
        emailId: String,
        sessionId: String,
        departmentId: String?,
        sessionToken: String?,
        clientToken: String?
    ): MutableLiveData<ResponseState<ResponseBody>> {
        return remoteDataSource.sendMailInvitationToCustomer(emailId, sessionId, departmentId, sessionToken, clientToken)
    }

    override fun getSessionInfo(
        sessionKey: String,
        connectedClient: String
    ): MutableLiveData<ResponseState<SessionInfoResponse>> {
        return remoteDataSource.getSessionInfo(sessionKey, connectedClient)
    }

    /**
     * The result wraps a Retrofit Response<Unit>, so observers can read the HTTP status code and
     * headers, while the body carries no parsed content.
     */
    override fun sendSMSInvitationToCustomer(
        sessionId: String,
        areaCode: String,
        phone: String
    ): MutableLiveData<ResponseState<Response<Unit>>> {
        return remoteDataSource.sendSMSInvitationToCustomer(sessionId, areaCode, phone)
    }


    /**
     * The companion holds the state that all instances share: the most recently built repository
     * and the single data source that every method delegates to.
     */
    companion object{
        /**
         * This is reassigned on every getInstance call and is read only as that call's return
         * value. Earlier instances are not tracked.
         */
        private lateinit var assistRepository : AssistRepository
        /**
         * This field is public and lateinit, and every forwarding method reads it. Reading it
         * before getInstance has set it throws UninitializedPropertyAccessException, and replacing
         * it redirects the calls of all existing instances.
         */
        lateinit var remoteDataSource : AssistDataSource
        /**
         * Each call builds a fresh AssistRepository instead of reusing the previous one, and
         * overwrites remoteDataSource. For example, calling it with source A and then with source
         * B makes both returned instances delegate to B.
         */
        fun getInstance(remoteSource : AssistDataSource): AssistRepository {
            assistRepository = AssistRepository()
            remoteDataSource = remoteSource
            return assistRepository
        }
    }
}
